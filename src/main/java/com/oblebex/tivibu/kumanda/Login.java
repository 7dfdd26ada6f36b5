/*
 * Lets the user type or pick a server address, checks its format, and test-connects to TCP port
 * 7889 with a three-second timeout before opening Main. The typed address is saved under the IP
 * key of the ayarlar preferences, and Main reads it there to open its own connection, so the
 * commit has to happen before Main starts. The address goes into the Dbhelper history only after a
 * successful test. The history dialog reads that history back, and the options menu clears it.
 */
package com.oblebex.tivibu.kumanda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

public class Login extends Activity {
	/**
	 * Result of the last test connection, set in both the success and failure paths of the connect
	 * attempt and read right after it.
	 */
	protected boolean connected;
	EditText ip_address;
	/**
	 * Addresses read from the history cursor and rebuilt each time the dialog opens, so list index
	 * i matches cursor row i.
	 */
	ArrayList<CharSequence> mArrayList =  new ArrayList<CharSequence>();
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.login);
         // Look up the AdView as a resource and load a request.
         AdView adView = (AdView)this.findViewById(R.id.adView);
         adView.loadAd(new AdRequest());
         SharedPreferences ayar = getSharedPreferences("ayarlar", MODE_PRIVATE);
         final SharedPreferences.Editor editor = ayar.edit();
         // Prefills the field with the last address that passed validation, or leaves it empty on
         // first run.
         String IP= ayar.getString("IP", "");
         ip_address = (EditText) findViewById(R.id.ip_address);
         ip_address.setText(IP);
         TextView baglan_btn = (TextView) findViewById(R.id.baglan);
         TextView yardim_btn = (TextView) findViewById(R.id.yardim);
         TextView history = (TextView) findViewById(R.id.history);
         yardim_btn.setOnClickListener(new OnClickListener() {
             
     		public void onClick(View v) {
     		    Intent i = new Intent(getApplicationContext(), Yardim.class);
                 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     		    startActivity(i);
     		}
     	});
         
         history.setOnClickListener(new OnClickListener() {
        	    
        		public void onClick(View v) {
        			history_btn();
        		}
        	});
         baglan_btn.setOnClickListener(new OnClickListener() {
     		    
     		public void onClick(View v) {
     		final String ip_adres_input_text=ip_address.getText().toString().trim();
            // Invalid input stops here, so nothing is saved and no connection is tried.
            if(!ValidateIPAddress(ip_adres_input_text)){
     		    Toast.makeText(getApplicationContext(), "Geçersiz IP Adresi", Toast.LENGTH_LONG).show();
     		}else{
     		    // Saved even if the connection test below fails, so the field is prefilled with it
     		    // next time.
     		    editor.putString("IP", ip_adres_input_text);
     		    editor.commit();
     		    try {
                // Opens a socket only to prove the server is reachable and closes it at once,
                // since Main opens its own. Any failure, such as a timeout after 3000 ms or a host
                // that cannot be resolved, lands in the catch.
                SocketAddress sockaddr = new InetSocketAddress(ip_adres_input_text, 7889);
                Socket socket=new Socket();
                socket.connect(sockaddr, 3000);
                connected = true;
                socket.close();
             } catch (Exception e) {
                 Toast.makeText(getApplicationContext(), "Bağlatı Kurulamadı. Serverın" +
                           "  ve wi-fi bağlantınızın açık olduğundan emin olup tekrar deneyebilirsiniz.", Toast.LENGTH_LONG).show();
                 Log.e("ClientActivity", "C: Error", e);
                 connected = false;
             }
     		    if(connected){   			    
         		    Intent i = new Intent(getApplicationContext(), Main.class);
         		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         		    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         		    startActivity(i);	    
        			Toast.makeText(getApplicationContext(), "Bağlantı Başarılı", Toast.LENGTH_LONG).show();
        			// History is written only on success, and ekle drops any older copy first, so
        			// repeated addresses do not pile up.
        			Dbhelper dbh=new Dbhelper(Login.this);
        			dbh.ekle(ip_adres_input_text);
        			dbh.close();
     		    }
     		}
     		}
     	});
        
     }
     
     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         MenuInflater inflater = getMenuInflater();
         inflater.inflate(R.menu.anamenu, menu);
         return true;
     }
     
     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {
         // Clears the whole history table through temizle, and the toast is shown before the
         // delete runs.
         case R.id.gecmis_sil:
             Toast.makeText(Login.this, "Geçmiş Silindi!", Toast.LENGTH_SHORT).show();
             Dbhelper helper=new Dbhelper(this);
             helper.temizle();
             helper.close();
             break;
         default:
             break;
         }
         return true;
     } 

     private void history_btn() {
    		final Dbhelper helper=new Dbhelper(this);
    		final Cursor mCursor=helper.Get_Bookmarks();
             // Cleared first so a reopened dialog does not repeat earlier entries.
             mArrayList.clear();
             while (mCursor.moveToNext())
            	 mArrayList.add(mCursor.getString(mCursor.getColumnIndex(Dbhelper.COL_IP)));                 
            final CharSequence[] mString = mArrayList.toArray(new CharSequence[mArrayList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Geçmiş IPler");         
            builder.setItems(mString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                    	// The list was built from this same cursor in order, so the clicked index
                    	// is also the cursor row.
                    	mCursor.moveToPosition(item);        	
                    	Toast.makeText(getApplicationContext(),mCursor.getString(mCursor.getColumnIndex(Dbhelper.COL_IP)),
                                 Toast.LENGTH_SHORT).show();
                    	
                    	ip_address.setText(mCursor.getString(mCursor.getColumnIndex(Dbhelper.COL_IP)));
                    	mCursor.close();                    	
                    }
                });
            // Runs after a pick too, and when the dialog is dismissed without one.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                    	mCursor.close();
                    	helper.close();
                    }
                });
            AlertDialog alert = builder.create();
            alert.show();
     }
     
	  public final boolean ValidateIPAddress(String ipAddress)
	   {
	       String[] parts = ipAddress.split( "\\." );
	       if ( parts.length != 4 )
	           return false;
	      
	       for ( String s : parts )
	       {
	           int i;
	           try {
	               i = Integer.parseInt( s );
	           } catch ( NumberFormatException e ) {
	               return false;
	           }
	           if ( (i < 0) || (i > 255) )
	               return false;
	       }
	       return true;
	   }
}
