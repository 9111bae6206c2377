/*
 * Shows the privacy policy screen: a toolbar with an up arrow and a title, above a text view
 * filled from the bundled policy.txt asset.
 */
package com.tortetix.nitanstory;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class PolicyActivity extends AppCompatActivity {
   /**
    * Holds the policy text with each line followed by a newline.
    */
   public final StringBuilder policyContent = new StringBuilder();
   public TextView policyText;
   public TextView toolbarTitle;
   public Toolbar toolbar;

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item == null) {
         Intrinsics.checkNotNullParameter(item, "item");
      }

      boolean handled;
      // The toolbar's up arrow acts like Back here.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_policy);
      this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
      this.setSupportActionBar(this.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar == null) {
         Intrinsics.throwNpe();
      }

      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar = this.getSupportActionBar();
      if (actionBar == null) {
         Intrinsics.throwNpe();
      }

      actionBar.setDisplayShowTitleEnabled(false);
      Toolbar bar = this.toolbar;
      // The title view is looked up inside the toolbar; if the toolbar is missing, no title is
      // set.
      this.toolbarTitle = bar != null ? (TextView)bar.findViewById(R.id.toolbar_title) : null;
      TextView title = this.toolbarTitle;
      if (title != null) {
         title.setText(this.getString(R.string.policy));
      }

      this.policyText = (TextView)this.findViewById(R.id.t_policy);
      BufferedReader policyRead = null;

      try {
         policyRead = new BufferedReader(new InputStreamReader(this.getAssets().open("policy.txt")));
         String line=null;

         // readLine strips line endings, so the newline is appended back after each line to keep
         // the text's layout.
         while((line = policyRead.readLine()) != null) {
            this.policyContent.append(line);
            this.policyContent.append('\n');
         }
      } catch (IOException readError) {
         // A read error is only printed; any lines already read are still shown, and a missing
         // asset leaves the text empty.
         readError.printStackTrace();
      } finally {
         if (policyRead != null) {
            try {
               policyRead.close();
            } catch (IOException ignored) {
            }
         }

         // The text is set in finally, so the view gets whatever was collected whether the read
         // succeeded or failed.
         TextView text = this.policyText;
         if (text != null) {
            text.setText(this.policyContent);
         }
      }
   }
}
