/*
 * Runs the launch screen. It asks for external storage read and write permissions. Once both are
 * granted, it empties the nitan table and then either downloads the latest story list or, when
 * offline, opens MainActivity at once. The download runs in ServerDataTask off the main thread and
 * turns each JSON entry into a StoryItem inserted through DbHelper. onPostExecute then opens
 * MainActivity whatever the result code. If any permission is permanently denied, a non-cancelable
 * dialog offers to quit or to open the app's settings page. If permissions are denied without
 * permanent denial, neither branch runs and the splash screen stays up.
 */
package com.tortetix.nitanstory

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.db.DbHelper
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.tortetix.nitanstory.utils.Constants
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject
import app.model.StoryItem

class SplashActivity : AppCompatActivity() {
    /**
     * Fixed at -1, so the check in doInBackground always passes and every parsed item is inserted.
     */
    val pendingIndex: Int = -1
    var logTag = "server_data"
    /**
     * Set on the main thread to clear the table, then reassigned from the background thread for
     * each parsed item.
     */
    var dbHelper : DbHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            dbHelper = DbHelper(this@SplashActivity)
                            dbHelper?.database = dbHelper?.writableDatabase
                            // A null where clause deletes every row of the nitan table before any
                            // new rows can arrive.
                            dbHelper?.database?.delete("nitan",null,null)
                            dbHelper?.database?.close()
                            val isConnected: Boolean = try {
                                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val ni = cm.activeNetworkInfo
                                // A missing active network counts as offline, and so does any
                                // exception from the service lookup, which sends the user straight
                                // to MainActivity.
                                ni != null && (ni.isConnected || ni.isConnectedOrConnecting)
                            } catch (e: Exception) {
                                false
                            }
                            if (isConnected) {
                                // Only the connected path waits on ServerDataTask; MainActivity
                                // opens after it reports.
                                ServerDataTask().execute(Constants.getBaseUrl() + "?latest")
                            } else {
                                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                                startActivity(intent)
                                finish()
                            }

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>?, token: PermissionToken) {
                        // Continuing lets the system permission prompt appear again without a
                        // rationale screen first.
                        token.continuePermissionRequest()
                    }

                }).check()
    }

    /**
     * Inner so it can reach dbHelper, pendingIndex and the activity for starting MainActivity and
     * finishing.
     */
    internal inner class ServerDataTask : AsyncTask<String, Void, Int>() {

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Returns 1 whenever the server answers HTTP 200, even if JSON parsing stops part-way. Any
         * other status, such as 404, skips the body and returns 0, and so does any non-JSON
         * exception.
         */
        override fun doInBackground(vararg args: String): Int? {
            try {
                val url = URL(args[0])
                val conn = url.openConnection() as HttpURLConnection
                val responseCode = conn.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream: InputStream? = conn.inputStream
                    // Lines are joined with their line breaks dropped, which the JSON parser
                    // tolerates.
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val response = StringBuilder()
                    var inputLine = reader.readLine()
                    while (inputLine != null) {
                        response.append(inputLine)
                        inputLine = reader.readLine()
                    }
                    reader.close()
                    conn.disconnect()
                    try {
                        val serverResponse = JSONObject(response.toString())
                        val array = serverResponse.optJSONArray("response")
                        // If "response" is missing or not an array, optJSONArray gives null, so
                        // this call throws and the outer catch returns 0.
                        val length = array.length()
                        // Items are inserted in array order. If a later entry is not an object,
                        // the failure reaches the outer catch, and rows already inserted stay.
                        for (i in 0 until length) {
                            val item = array.optJSONObject(i)
                            val model = StoryItem()
                            model.name = item.optString("name")
                            model.audio = item.optString("audio")
                            // optInt yields 0 when "view" is missing or not numeric.
                            model.viewCount = item.optInt("view")
                            if (pendingIndex == -1) {
                                // A fresh helper is made for each item, replacing the one held in
                                // the field.
                                dbHelper = DbHelper(this@SplashActivity)
                                dbHelper?.insertItem(model)
                            }


                            Log.d(logTag, "response : " + item.optString("audio"))
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    return 1
                }
            } catch (ex: Exception) {
                Log.d(logTag, ex.localizedMessage ?: ex.toString())
            }
            return 0
        }


        /**
         * Runs on the main thread; the result code is not read, so success and failure both open
         * the main screen.
         */
        override fun onPostExecute(response: Int) {
            // On 0 the main screen opens too, as it does offline, with the stories cleared.
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Navigates user to app settings
     */
    fun openSettingsScreen() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI built from this app's own name makes the settings intent open this app's
        // details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    fun showPermissionDialog() {
        val dialog = Dialog(this@SplashActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_alert)
        // Not cancelable, so only the two buttons can close the dialog.
        dialog.setCancelable(false)
        // A transparent window background lets the dialog_alert layout supply the visible shape
        // instead of the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.findViewById<TextView>(R.id.title).text = getString(R.string.app_name)
        dialog.findViewById<TextView>(R.id.message).text = getString(R.string.dialog_permission_message)
        dialog.findViewById<Button>(R.id.button_left).apply {
            text = getString(R.string.cancel)
            // Index 0 closes the dialog and finishes the splash activity, so the app exits without
            // opening MainActivity.
            setOnClickListener(DialogButtonListener(0, this@SplashActivity, dialog))
        }
        dialog.findViewById<Button>(R.id.button_right).apply {
            text = getString(R.string.setting)
            setOnClickListener(DialogButtonListener(1, this@SplashActivity, dialog))
        }
        dialog.show()
    }

    class DialogButtonListener(private val index: Int,
                               private val activity: SplashActivity,
                               private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The index picks the action: 0 quits and 1 opens settings. Any other index throws,
            // and showPermissionDialog passes only 0 and 1.
            when (index) {
                0 -> {
                    dialog.dismiss()
                    activity.finish()
                }
                1 -> {
                    // navigate user to app settings
                    dialog.dismiss()
                    // The splash activity stays open behind the settings page. Permissions are
                    // checked only in onCreate, so returning from settings does not run the check
                    // again.
                    activity.openSettingsScreen()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
