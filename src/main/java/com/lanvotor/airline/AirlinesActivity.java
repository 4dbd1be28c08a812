/*
 * Shows a list of airlines whose rows are built from three parallel arrays: logo, display name and
 * mobile site URL. Tapping a row opens AirlinesWeb with that row's URL. The URL is taken from the
 * row's own text view rather than from urlList. Each time the screen becomes visible, onStart
 * starts the RalnevanSDK and opens a Flurry analytics session. onStop closes that session when the
 * screen is hidden again.
 */
package com.lanvotor.airline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ralnevan.sdk.api.RalnevanSDK;

public class AirlinesActivity extends Activity {
	/**
	 * Assigned in onCreate once the layout is inflated, and used only there to attach the adapter
	 * and the click listener.
	 */
	private ListView lv;
	
	/**
	 * Logos by position; entry n here must belong to the same airline as entry n in nameList and
	 * urlList, since the adapter receives all three arrays together. Some drawables appear twice,
	 * e.g. singaporeairlines and austrianairways.
	 */
	private int imageList[] = { R.drawable.turkhavayollari,R.drawable.pegasus, R.drawable.atlasjet, R.drawable.onurair,
			R.drawable.sunexpress, R.drawable.deltaairlines, R.drawable.lufthansa,
			R.drawable.airfrance, R.drawable.britishairways, R.drawable.klm,
			R.drawable.emirates, R.drawable.iberia, R.drawable.alitalia, R.drawable.aeroflot,
			R.drawable.swiss, R.drawable.singaporeairlines, R.drawable.koreanair, R.drawable.qatarairways, R.drawable.austrianairways, 
			R.drawable.malaysianairways, R.drawable.saudiairlines, R.drawable.gulfair, R.drawable.airasia, R.drawable.airchina, 
			R.drawable.newzealandairways, R.drawable.ana, R.drawable.asiana, R.drawable.cathaypacific, R.drawable.gaurudaairways, 
			R.drawable.japanairways, R.drawable.jetairways,R.drawable.jetstar, R.drawable.qantas, R.drawable.singaporeairlines, 
			R.drawable.thaiairways, R.drawable.virginaustralia, R.drawable.aerlingus, R.drawable.airberlin, R.drawable.austrianairways,
			R.drawable.easyjet, R.drawable.sasscandinavianairlines, R.drawable.voegol,R.drawable.lan, R.drawable.tam, R.drawable.aircanada,
			R.drawable.airtran, R.drawable.flysqx, R.drawable.americanairlines, R.drawable.jetblueairways, R.drawable.southwestairlines,  
			R.drawable.unitedairlines, R.drawable.usairways, R.drawable.continentalairlines };

	/**
	 * Display names, kept in the same order and length as imageList and urlList; inserting or
	 * removing one airline means editing all three arrays at the same index.
	 */
	private String nameList[] ={ "Türk Hava Yolları", "Pegasus", "Atlasjet", "Onurair","SunExpress", "Delta Airlines", "Lufthansa", 
			"AirFrance", "British Airways", "KLM", "Emirates","Iberia", "Alitalia", "Aeroflot", "Swiss", 
			"Singapore Airlines", "KoreanAir", "Qatar Airways", "Austrian Airways", "Malaysian Airways", 
			"Saudi Airlines", "Gulfair", "AirAsia", "AirChina", "New Zealand Airways", 
			"ANA","Asiana", "Cathaypacific", "Gauruda Airways", "Japan Airways", "Jet Airways", 
			"Jetstar","Qantas", "Singapore Airlines", "Thai Airways", "Virgin Australia", "AerLingus",
			"Air Berlin", "Austrian", "EasyJet",	"SAS Scandinavian Airlines",
			"Voegol", 		"LAN", "TAM",		"Air Canada", "Air Tran",
			"Flysqx", 		"American Airlines", "Jet Blue Airways",
			"Southwest Airlines", "United Airlines", "US Airways", "Continental Airlines" };
	
	

	/**
	 * Mobile site URLs, parallel to imageList and nameList. They are sent as written, since no
	 * unescaping happens before the URL reaches the intent, so query parameters are joined by a
	 * plain "&".
	 */
	private String urlList[] = { "http://mobil.thy.com/","http://mobile.flypgs.com/faces/Mobile/index.jsp", 
			"http://mobile.atlasjet.com/AtlasjetWeb/mobile/index.jsp", "http://www.onurair.com.tr/cep/",
			"http://www.sunexpress.com/xq-tr/tr/rezervasyon/ucus.jsp",
			"http://mobile.delta.com/mt/www.delta.com",
			"http://mobile.lufthansa.com/hpg/start.jsp;jsessionid=62B53866B346207B5C1B65FD6B7A5A05.portal7?l=en_US",
			"http://mobile.airfrance.com/index.htm",
			"http://mobile.usablenet.com/mt/www.britishairways.com/travel/home/public/en_gb?un_jtt_redirect",
			"http://mobile.klm.com/index.htm",
			"http://mobile1.emirates.com/",
			"http://www.iberia.mobi/",
			"https://mobile.alitalia.it/Default.aspx",
			"http://www.aeroflot.ru/cms/en/booking",
			"http://booking.swiss.com/web/Mobile/Default.html",
			"https://mobile.singaporeair.com/plnext/SQmobile2/MSQHome.action?SITE=SQSQCUST&LANGUAGE=GB",
			"http://m.koreanair.com/", 
			"http://m.qatarairways.com/qatarairways/qatarairways.htm", 
			"https://mobile.austrian.com/en",
			"http://flymas.mobi/smp/index.xhtml", 
			"http://www.saudiairlines.com/vgn-ext-templating/mobile/index.jsp",
			"http://m.gulfair.com/gulfair/main.htm", 
			"http://mobile.airasia.com/airasia/cfw.do?c=331",
			"http://book.eu2.amadeus.com/plnext/Mairchina/MLogin.action?SITE=BEWEBEWE&LANGUAGE=GB",
			"http://airnz.mobi/",
			"http://rps.ana.co.jp/web/top.php?type=iew", 
			"http://m.flyasiana.com/mobile/English/main/index.jsp",
			"http://www.cathaypacific.com/mobile/", 
			"http://m.garuda-indonesia.com/",
			"https://www.mobile-dom.jal.co.jp/mobile/JALTopMenu.do;jsessionid=0001bpSees5KbAga5svUezpvapu:12d6bbmja?uid=NULLGWDOCOMO", 
			"http://m.jetairways.com/(S(27742381CFAF506912A267C89558402C52DF37F396FE3E15))/", 
			"https://mobile.jetstar.com/jetstar/cfw.do?c=84#_mainMenu", 
			"http://www.qantas.com.au/mobile-travel/airlines/home/global/en",
			"https://m.singaporeair.com/msingaporeair", 
			"http://m.thaiairways.com/AMB_IDX/iphone/app/menu.jsp",
			"http://mobile.virginaustralia.com/virginaustralia/cfw.do?c=59&bp=bp", 
			"http://m.aerlingus.com/box/srv/1.1/wid/appsdev/mobile/c95O4Ttmfjp_RGVWBQWfCEel/file/index.html", 
			"http://mobile.airberlin.com/", "http://mobile.austrian.com/en/",
			"http://m.easyjet.com/easyjet/cfw.do?c=331", 
			"http://mobile.flysas.com/adimo4/Site/sasint/mob/default.aspx?AspxAutoDetectCookieSupport=1", 
			"http://m.voegol.com.br/", 
			"http://www.lan.com/sitio_personas/mobile_country_selector.html", 
			"http://www.tam.com.br/b2c/vgn/v/index.jsp?vgnextoid=efaed370ae84a210VgnVCM1000005f05a8c0RCRD&v-locale=pt_BR",
			"http://mobile.aircanada.com/portal-web/mobile/index?", 
			"http://airtran.mobiata.com/m/", "http://www.flyasqx.com/#_frmMain",
			"http://mobile.aa.com/mt/www.aa.com/homePage.do?locale=en_US&pref=true", 
			"http://mobile.jetblue.com/mt/www.jetblue.com", 
			"http://mobile.southwest.com/f/", 
			"https://mobile.united.com/(X(1)S(3wwiz42p32jo3xspaoqa3dk1))/?AspxAutoDetectCookieSupport=1", 
			"http://mobile.usairways.com/mt/www.usairways.com/default.aspx?un_jtt_redirect",
			"https://mobile.united.com/?Mobile=1" };
	
	
	

	/**
	 * Builds the list once for each creation of the activity; the adapter pairs logo, name and URL
	 * by position across the three arrays.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById, which searches the view tree that this call inflates;
		// called earlier, it would find nothing and lv would be null.
		setContentView(R.layout.main);

		lv = findViewById(R.id.lvResult);
		// All three arrays are handed over whole, so a row at position n shows imageList[n],
		// nameList[n] and urlList[n].
		ListAdapter listAdapter = new ListAdapter(AirlinesActivity.this,imageList, nameList, urlList);
		lv.setAdapter(listAdapter);
		// The row is identified by the view that was tapped, so the index and id arguments are not
		// used.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapt, View view, int index,
					long id) {

				// The URL is read back from the row's TextView rather than from urlList by index, so
				// item2 in the row layout must hold the URL text.
				TextView tvUrl = view.findViewById(R.id.item2);
				// Opens AirlinesWeb inside the app; the address travels as the "url" extra, which
				// is the key the receiving screen has to read.
				Intent i = new Intent(AirlinesActivity.this, AirlinesWeb.class);
				// getText returns a CharSequence, so the CharSequence overload of putExtra is the
				// one called here.
				i.putExtra("url", tvUrl.getText());
				startActivity(i);
			}
		});
	}
	
	/**
	 * onStart runs every time the screen becomes visible, so both calls below repeat on each
	 * return to it, not only on first launch.
	 */
	@Override
	public void onStart() {
	    // Called before super.onStart and given the application context rather than this activity.
	    RalnevanSDK.start(getApplicationContext(), "YOUR_RALNEVAN_APP_KEY", "sender@mail.example");
	    super.onStart();      
	    // Opens an analytics session tied to this activity; each call must be balanced by the
	    // onEndSession call in onStop.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    
	  }


	@Override
	public void onStop() {
	    super.onStop();
	    // Closes the session opened in onStart, after the framework's own stop handling has run.
	    FlurryAgent.onEndSession(this);
	}

}
