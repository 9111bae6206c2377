/*
 * Gives each layout view id a second name, so the list and player code can look views up through
 * one class. Renaming an id in a layout also means changing its line here, or the build breaks.
 */
package app.list;

import com.tortetix.nitanstory.R;

/**
 * The view ids that the screens look up, each the R.id of the same name.
 */
public final class ViewIds {
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int title_tv = R.id.title_tv;
    public static final int image_iv = R.id.image_iv;
    public static final int recyclerView = R.id.recyclerView;
    public static final int info = R.id.info;
    public static final int lay_info = R.id.lay_info;
    public static final int container = R.id.container;
    public static final int progress = R.id.progress;
    public static final int btn_play_pause = R.id.btn_play_pause;
    public static final int btn_next = R.id.btn_next;
    public static final int btn_pre = R.id.btn_pre;
    public static final int seekBar1 = R.id.seekBar1;
    public static final int name = R.id.name;
}
