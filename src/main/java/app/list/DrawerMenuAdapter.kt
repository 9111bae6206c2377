/*
 * Builds drawer menu rows from the list array using ArrayAdapter's default row inflation with the
 * given layout resource, and returns each row as a TextView.
 */
package app.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.tortetix.nitanstory.MainActivity

class DrawerMenuAdapter(activity: MainActivity, strs : Array<String>, context: Context,
                        resource: Int, list: Array<String> ) : ArrayAdapter<String>(context, resource, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast holds only when the resource's root view is a TextView, which ArrayAdapter's
        // single-resource constructor already requires.
        return super.getView(position, convertView, parent) as TextView
    }

}
