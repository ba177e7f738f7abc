/*
 * Maps Italian catalogue labels to English: init must fill the table before traduci can return
 * anything but its input, and traduci falls back from the exact key to its upper-cased form to the
 * key itself.
 */
package com.rendatix.android.masterdesign;

import java.util.Hashtable;

public class Dizionario {
	public static Hashtable<String,String> voci = new Hashtable<String, String>();
	
	  public static void init(){
		  voci.put(  "CUCINE", "Kitchen" );
		  voci.put(  "COMPONIBILI", "Modular" );
		  voci.put(  "BAGNI", "Bathrooms" );
		  voci.put(  "UFFICIO", "Office" );
		  voci.put(  "ACCESSORI ESTETICI", "Aestetic Accessories" );
		  voci.put(  "ART-SHOP ACCESSORI ESTETICI", "Art-Shop Aestetic Accessories" );
		  voci.put(  "ART-SHOP BAGNI", "Art-Shop Bathrooms" );
		  voci.put(  "ART-SHOP COMPONIBILI", "Art-Shop Modular" );
		  voci.put(  "ART-SHOP CUCINE", "Art-Shop Kitchen" );
		  voci.put(  "ART-SHOP UFFICIO", "Art-Shop Office" );
	  }
	  
	 public static String traduci(String Chiave) {
		 
		 String traduzione;
		 
		 // An empty language suffix turns translation off.
		 if( Global.SuffissoLingua.compareTo( "" )==0) return Chiave;
		 
		 traduzione = voci.get( Chiave );
		 
		 // Example: "cucine" misses, "CUCINE" gives "Kitchen"; an unknown label comes back
		 // unchanged.
		 if( traduzione==null ){
			 traduzione = voci.get( Chiave.toUpperCase() );
			 if( traduzione==null )traduzione=Chiave;
		 }

		 return traduzione;
	 }
	
}
