/*
 * Works as a remote control: it opens one TCP socket to the address Login saved, on port 7889, and
 * sends newline-terminated text commands through Komut for button taps and swipes. If the
 * connection fails, the activity finishes. Channel changes call beklet, which restarts a 12-second
 * countdown and swaps the bottom panel to a waiting view until the countdown ends. The
 * channel-list and favourites buttons each keep an open or closed flag and send different commands
 * depending on it. The socket stays open until onDestroy closes it.
 */
package com.oblebex.tivibu.kumanda;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class Main extends Activity {
  
    
    //*********************
    // Special Definations
    //*********************
		
		String PassCode = "PASSCODE_PLACEHOLDER";
	      
    //*********************
	//Global tanimlar
	//*********************
		
		Boolean Liste_acikmi = false;
		/**
		 * Open state of the favourites toggle. Each tap sends the command for the current state,
		 * then flips the flag.
		 */
		Boolean fav_acikmi = false;
		/**
		 * Set by the connection attempt in onCreate, and a false value leads to finish().
		 */
		private boolean connected = false;
		ImageButton kanal_listesi;
		
    //*********************
	// Class YAZI AYARLARI
	//*********************
		TextView log;
		
	
	String IP;
	String Token;
	CountDownTimer timer;
	Socket socket;
	
	/**
	 * Position of the last ACTION_DOWN, compared with the ACTION_UP position to detect a swipe.
	 */
	float oldTouchValueX;
	private float oldTouchValueY;
	
	 /**
	  * Reads a swipe on the main layout from where the finger went down and where it came up.
	  * Horizontal moves over 50 pixels change channel and restart the countdown, while vertical
	  * moves over 100 pixels change volume without restarting it. Both axes are checked on every
	  * release, so a diagonal swipe from (100,100) to (200,250) gives farkX 100 and farkY 150 and
	  * sends Right, then Down.
	  */
	 private View.OnTouchListener OnTouchListener = new View.OnTouchListener() {   
	        public boolean onTouch(View view, MotionEvent touchevent) {
	            switch (touchevent.getAction()) {
	            // when user first touches the screen i.e down
	            case MotionEvent.ACTION_DOWN:
	                
	            	oldTouchValueX = touchevent.getX();
	            	oldTouchValueY = touchevent.getY();
	            	break;
 
	            case MotionEvent.ACTION_UP: {
	            	//Yatay
	                float currentX = touchevent.getX();
	                int farkX = 0;
	            	if (oldTouchValueX < currentX) {
	                	 // Each coordinate is cast to int before subtracting, so fractions are
	                	 // dropped from both values first.
	                	 farkX = (int) currentX - (int) oldTouchValueX;
	                    if(farkX > 50){
	                    	Toast.makeText(getApplicationContext(), "Sonraki Kanala geçildi", Toast.LENGTH_SHORT).show();
	                    	Komut("Right");
	                    	beklet();
	                    }	                    
	                }
	                
	                //Dikey
	                float currentY = touchevent.getY();
	                int farkY = 0;
       			if (oldTouchValueY < currentY) {
	                	 farkY = (int) currentY - (int) oldTouchValueY;
	                    if(farkY > 100){
	                    	Toast.makeText(getApplicationContext(), "Ses Kısıldı", Toast.LENGTH_SHORT).show();
	                    	Komut("Down");
	                    }	                    
	                }
       			// in case of right to left swipe event
	            	if (oldTouchValueX > currentX) {
	                	 farkX = (int) oldTouchValueX - (int) currentX;
	                     if(farkX > 50){
	                     	Toast.makeText(getApplicationContext(), "Önceki Kanala geçildi", Toast.LENGTH_SHORT).show();
	                     	Komut("Left");
	                     	beklet();
	                     }	                    
	               }	                
	               if (oldTouchValueY > currentY) {
	                	farkY = (int) oldTouchValueY - (int) currentY;
     				if(farkY > 100){
     					Toast.makeText(getApplicationContext(), "Ses Açıldı", Toast.LENGTH_SHORT).show();
     					Komut("Up");
     				}	                    
     			}       
	            return true;  
	            }     
	          
	        }
			// Returning true for every action, including ACTION_DOWN, consumes the gesture. If
			// ACTION_DOWN were not consumed, the layout would not receive the later ACTION_UP.
			return true;	        
	    }
		};
		
    //*********************
    // Class Kodlari 
    //*********************            
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.main); 
     // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        LinearLayout MainLayout=(LinearLayout)findViewById(R.id.mainLayout);
        MainLayout.setOnTouchListener(OnTouchListener);
        //****************
        //Shared Preferences Ayarlar
        //****************
        SharedPreferences ayar = getSharedPreferences("ayarlar", MODE_PRIVATE);
        IP= ayar.getString("IP", "");
        
        //****************
        // Socket Baglantisi
        //****************
        
        try {
            SocketAddress sockaddr = new InetSocketAddress(IP, 7889);
            socket=new Socket();
            // Connects on the calling thread and waits at most 3000 ms. The socket is kept in a
            // field for Komut and onDestroy.
            socket.connect(sockaddr, 3000);  
            connected = true;
            
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Bağlatı Kurulamadı. Serverın" +
                    "  ve wi-fi bağlantınızın açık olduğundan emin olup tekrar deneyebilirsiniz.", Toast.LENGTH_LONG).show();
            Log.e("ClientActivity", "C: Error", e);
           
            connected = false;
        }
        // finish() does not return from onCreate, so the views and listeners below are still set
        // up.
        if(connected == false){
        	finish();
        }
        //****************
        // Yaziları ayarla
        //****************
       
        log = (TextView) findViewById(R.id.Text1);
        final TextView sesi_ac_text = (TextView) findViewById(R.id.sesi_ac_text);
        final TextView sesi_kis_text = (TextView) findViewById(R.id.sesi_kis_text);
        
        log = (TextView) findViewById(R.id.Text1);

        //****************
        // Butonları ayarla
        //****************
        final ImageButton onceki_kanal = (ImageButton) findViewById(R.id.Onceki_kanal);
        final ImageButton sonraki_kanal = (ImageButton) findViewById(R.id.Sonraki_kanal);
        final ImageButton sesi_ac = (ImageButton) findViewById(R.id.Sesi_ac);
        final ImageButton sesi_kis = (ImageButton) findViewById(R.id.Sesi_kis);
        final ImageButton tam_ekran = (ImageButton) findViewById(R.id.Tam_ekran);
        final ImageButton mute = (ImageButton) findViewById(R.id.Mute);
        final ImageButton fav = (ImageButton) findViewById(R.id.Fav);
        kanal_listesi = (ImageButton) findViewById(R.id.Kanal_listesi);
        //*******
        // Timer
        //*******
        final TextView timer_text = (TextView) findViewById(R.id.timer_text);
        // Counts down 12 seconds in one-second ticks. onTick shows the whole seconds left, padded
        // to two digits, so 9400 ms left shows 09 and 11000 ms shows 11. onFinish restores the
        // normal bottom panel.
        timer=new CountDownTimer(12000,1000) {	 
			@Override
			public void onTick(long millisUntilFinished) {							
				long sayi=millisUntilFinished/1000;
				if(sayi < 10)
					timer_text.setText("0" + sayi);
				else
					timer_text.setText(sayi + "");
			}
			@Override
			public void onFinish() {
				alt_kisim_toggle(true);
            }
		};
        //****************
        // Listeners
        //****************
        
        
        onceki_kanal.setOnClickListener(new OnClickListener() {           
    		public void onClick(View v) {    		 
    			Komut("Left");
    			beklet();
    		} 		
    	}); 
        
        sonraki_kanal.setOnClickListener(new OnClickListener() {           
    		public void onClick(View v) {
    			Komut("Right");
    			beklet();
    		}     		
    	}); 
        
        sesi_ac.setOnClickListener(new OnClickListener() {           
    		public void onClick(View v) {
    			Komut("Up");
    		} 	
    	}); 
        
        sesi_kis.setOnClickListener(new OnClickListener() {           
    		public void onClick(View v) {
    			Komut("Down");
    		} 
    	}); 
        
	     tam_ekran.setOnClickListener(new OnClickListener() {           
			public void onClick(View v) {
				Komut("AltEnter");
			} 	
		}); 
        
	     // The first tap sends the open command, shows the favourites row, and relabels the volume
	     // captions to Yukarı and Aşağı, although the buttons still send Up and Down. The next tap
	     // sends the close command, restarts the countdown and puts the icon, row and captions
	     // back.
	     kanal_listesi.setOnClickListener(new OnClickListener() {           
			public void onClick(View v) {
				LinearLayout fav_container = (LinearLayout)findViewById(R.id.fav_container);
				if(!Liste_acikmi){
				
					Komut("Click;759;400;73;90");
					Liste_acikmi = true;
					kanal_listesi.setBackgroundResource(R.drawable.kanal_listesi_kapat);
					fav_container.setVisibility(View.VISIBLE);
					sesi_ac_text.setText("Yukarı");
					sesi_kis_text.setText("Aşağı");
				}
				else{
					Komut("DbClick;759;200;73;20");
					beklet();
					Liste_acikmi = false;
					kanal_listesi.setBackgroundResource(R.drawable.kanal_listesi);
					fav_container.setVisibility(View.GONE);
					sesi_ac_text.setText("Sesi Aç");
					sesi_kis_text.setText("Sesi Kıs");
				}
			} 	
		});
	     
	     mute.setOnClickListener(new OnClickListener() {           
				public void onClick(View v) {
					Komut("Click;680;385;60;85");
				} 	
			}); 
	     
	     fav.setOnClickListener(new OnClickListener() {           
				public void onClick(View v) {
					if(!fav_acikmi)
						Komut("Click;450;420;20;95");
					else
						Komut("Click;375;420;10;95");
					fav_acikmi = !fav_acikmi;
				} 	
			}); 
     }
    
    //****************
    // Socket Komut Gönder
    //****************			
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// Closes the connection opened in onCreate; an IOException is only printed.
    	try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
   
	/**
	 * Wraps the socket stream in a new auto-flushing PrintWriter on each call, so println sends
	 * the command with a line separator at once. The writer is not closed, because closing it
	 * would close the socket's output stream. Any failure, including an unconnected socket, is
	 * logged and ignored, so the caller gets no signal.
	 */
	public void Komut(String komut) { 
        try { 
            Log.d("ClientActivity", "C: Sending command."); 
            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter
            (socket.getOutputStream())),true); 
            
            out.println(komut); 
            Log.d("ClientActivity", "C: Sent."); 
        } catch (Exception e) { 
            Log.e("ClientActivity", "S: Error", e); 
        } 
 
	}
	
	/**
	 * Cancelling first makes a running countdown start over from 12 seconds instead of carrying
	 * on. The waiting panel stays visible until onFinish.
	 */
	public void beklet(){
		timer.cancel();
		timer.start();
		alt_kisim_toggle(false);
	}
	
	/**
	 * Passing true shows the normal bottom panel and hides the waiting one, and false does the
	 * reverse. Both views are looked up again on each call.
	 */
	public void alt_kisim_toggle(Boolean durum){
		LinearLayout alt_kisim_normal = (LinearLayout)findViewById(R.id.alt_kisim_normal);
		LinearLayout alt_kisim_bekleme = (LinearLayout)findViewById(R.id.alt_kisim_bekleme);
		if(durum){
			alt_kisim_bekleme.setVisibility(View.GONE);
			alt_kisim_normal.setVisibility(View.VISIBLE);
		}else{
			alt_kisim_normal.setVisibility(View.GONE);
			alt_kisim_bekleme.setVisibility(View.VISIBLE);
		}
	}
}
