/*
 * Mutable holder for one story or download row; viewCount is boxed, so it can stay null.
 */
package app.model;

public final class StoryItem {
    public String name;
    public String audio;
    public Integer viewCount;
    public String date;
}
