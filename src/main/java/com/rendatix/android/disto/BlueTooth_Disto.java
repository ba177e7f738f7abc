package com.rendatix.android.disto;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * All state is held in static fields, so the app has one Bluetooth link at a time. Every change is
 * reported by posting doUpdateGUI to handler.
 */
public class BlueTooth_Disto {
	
	private static final String TAG = "SPP";
	private static final boolean Debug = false;

	// Ritorno da funzioni:
	public static String address = "";							// indirizzo periferica associata
	public static int state = 0;								// stato
	public static String name = "";								// nome periferica
	public static boolean Connessione_InProgress = false;		// C'è una connessione in corso
	public static boolean BlueTooth_Presente = false;
	public static boolean BlueTooth_Attivo = false;
	public static boolean BlueTooth_Connesso = false;
	/**
	 * Progress code read by the GUI: -1 check started, -2 adapter found, -3 adapter enabled, -4 no
	 * Disto paired, -10 Disto found, 0 closed, 1 thread started, 2 socket created, 3 connected, 10
	 * listening.
	 */
	public static int BlueTooth_Connesso_Stato = 0;
	public static boolean BlueTooth_Periferiche_Presenti = false;
	public static boolean BlueTooth_Periferiche_Disto_Presenti = false;
	public static boolean Loop_Input_NuoviDati = false;			// Sono stati letti dei nuovi dati dalla periferica
	public static String Loop_Input_Dati = "";					// Stringa di dati ricevuti e da elaborare
	public static int Loop_Input_Dati_Tipo = 0;					// Tipo di dati ricevuti => 0 = Input invalido; 1 = Valore da Disto
	public static float Input_Misura_mm = (float) 0.0;

	public static Runnable doUpdateGUI = null;										// Codice da eseguire ogni volta che c'è una variazione di stato => meccanismo per aggiornare da altra classe
	
	// Variabili private:
    private static BluetoothAdapter Adapter = null;				// adapter da interrogare per connessione bluetooth
    private static BluetoothSocket Socket = null;				// Socket per connessione in corso
    private static OutputStream outStream = null;				// Stream in output => mando dati in scrittura
    private static InputStream inStream = null;					// Stream in input => ricevo dati in lettura
    /**
     * Bound to the Looper of the thread that first loads this class, so doUpdateGUI posted from
     * the background thread runs on that thread.
     */
    private static Handler handler = new Handler();				// Gestisce un TasK di exe comandi
    public static Thread thread = null;								// Gestisce un TasK parallelo

    // Costanti:
    // SPP UUID service
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// ***********************************************************************************
    // Processo in PARALLELO:
	// ***********************************************************************************	    
    private static Runnable BackgroundThreadProcessing = new Runnable() {
      public void run() {
      	// Azzero i dati in input:
      	Loop_Input_NuoviDati = false;
      	// Aggiorno lo stato alla GUI:
      	BlueTooth_Connesso_Stato = 1;
		Loop_Input_Dati_Tipo = 0;
		handler.post(doUpdateGUI);

      	// Set up a pointer to the remote node using it's address.
		BluetoothDevice device = Adapter.getRemoteDevice(address);
		
		// Two things are needed to make a connection:
		//   A MAC address, which we got above.
		//   A Service ID or UUID.  In this case we are using the
		//     UUID for SPP.
		try {
			Socket = device.createRfcommSocketToServiceRecord(MY_UUID);
			BlueTooth_Connesso = true;
		} catch (IOException e) {
			BlueTooth_Connesso = false;
		}
		
		handler.post(doUpdateGUI);

		// Discovery is resource intensive.  Make sure it isn't going on
		// when you attempt to connect and pass your message.
		Adapter.cancelDiscovery();

		// Establish the connection.  This will block until it connects.
		if (BlueTooth_Connesso == true) {
			// Aggiorno lo stato alla GUI:
			BlueTooth_Connesso_Stato = 2;
			handler.post(doUpdateGUI);

			// Cerco la connessione:
			try {
				Socket.connect();
				BlueTooth_Connesso = true;
		  	} catch (IOException e) {
		  		BlueTooth_Connesso = false;
		  		try {
		  			if (Socket != null) {
		  				Socket.close();
		  				Socket = null;
		  			}
		  		} catch (IOException e2) {
		  		}
			}
		}

		if (BlueTooth_Connesso == true) {
			// Aggiorno lo stato alla GUI:
			BlueTooth_Connesso_Stato = 3;
			handler.post(doUpdateGUI);

			// Contains methods to try to Create outbound data streams.
			try {
				outStream = Socket.getOutputStream();
			} catch (IOException e) {
			}
			try {
				inStream = Socket.getInputStream();
				BlueTooth_Connesso = true;
			} catch (IOException e) {
				BlueTooth_Connesso = false;
	        }
		}
		
		if (BlueTooth_Connesso == true) {
			// Aggiorno lo stato alla GUI:
			BlueTooth_Connesso_Stato = 10;
			handler.post(doUpdateGUI);

			// Create a buffer for incoming data.  
	        byte[] buffer = new byte[1024];
	        String bufferStringa = "";

	        // Aspetto gli input:
	        while (BlueTooth_Connesso == true) {
		  		try {
		  			// Read from the InputStream, put in the buffer, and store the number of bytes read.
		  			int bytes = inStream.read(buffer);
		  			// Create a String from the data in the buffer
		  			String readMessage = new String(buffer);
		  			// Only the first "bytes" bytes of the reused buffer are new. Text builds up
		  			// across reads until it ends with "\r\n", and the terminator stays in the
		  			// string passed on.
		  			bufferStringa += readMessage.substring(0,bytes);
		  			if (bufferStringa.endsWith("\r\n") == true) {
		  				// Se ho ricevuto il carattere di fine stringa:
		  				Loop_Input_Dati = bufferStringa;
			  			// Ci sono nuovi dati da leggere:
			  			Loop_Input_NuoviDati = true;
		  				bufferStringa = "";
		  				// Elaboro la stringa:
		  				Input_Dati_Elabora();
		  			}
		  		} catch (IOException e) {
		  			BlueTooth_Connesso = false;
		  		}
	        }
		  	// Fine ascolto: chiudo la connessione
        	Connection_Close();
			Connessione_InProgress = false;
			return;		// Esce dal Thread
	    } else {
			// Aggiorno lo stato alla GUI:
			handler.post(doUpdateGUI);
		}
      }
    };

 // ***********************************************************************************
    // Elabora la stringa dei dati in input per estrarre il valore della misura
    // - formato atteso: "31.." + 2 cifre di unità di misura + "+" + valore (18 caratteri in tutto)
    // stringa finale "\r\n"
	private static void Input_Dati_Elabora() {
		// Prendo i dati per la distanza delle varie misure in mmDistoX "31.."
		if (Loop_Input_Dati.startsWith("31..")) {
			Loop_Input_Dati_Tipo = 1;		// Dato ricevuto da un DISTOX
			// Length 18 includes the trailing "\r\n". Float.valueOf trims it, so substring(7)
			// parses the 9 value characters. A "31.." line of another shape sets type 1 but posts
			// no update.
			if (Loop_Input_Dati.startsWith("+",6) && Loop_Input_Dati.length() == 18) {
				boolean DatiCorretti = false;
				if (Loop_Input_Dati.substring(4,6).toString().startsWith("00")) {
					// Tipo Metrico => mm
			  		Input_Misura_mm = Float.valueOf(Loop_Input_Dati.substring(7));
			  		DatiCorretti = true;
				} else if (Loop_Input_Dati.substring(4,6).toString().startsWith("06")) {
					// Tipo Metrico => 1/10 mm
			  		Input_Misura_mm = Float.valueOf(Loop_Input_Dati.substring(7)) / 10;
			  		DatiCorretti = true;
				} else if (Loop_Input_Dati.substring(4,6).toString().startsWith("05")) {
					// Tipo Metrico => cm
			  		Input_Misura_mm = Float.valueOf(Loop_Input_Dati.substring(7)) * 10;
			  		DatiCorretti = true;
				} else if (Loop_Input_Dati.substring(4,6).toString().startsWith("01")) {
					// Tipo Angloamericano => 1/100 feet
			  		Input_Misura_mm = Float.valueOf(Loop_Input_Dati.substring(7)) * 3.048f;
			  		DatiCorretti = true;
				} else if (Loop_Input_Dati.substring(4,6).toString().startsWith("09")) {
					// Tipo Angloamericano => feet, inch e 1/32 inch 09
			  		Input_Misura_mm = 
			  				Float.valueOf(Loop_Input_Dati.substring(7,11)) * 304.8f +
			  				Float.valueOf(Loop_Input_Dati.substring(11,13)) * 25.4f +
			  				Float.valueOf(Loop_Input_Dati.substring(13,15)) * 0.793750f;
			  		DatiCorretti = true;
				} else if (Loop_Input_Dati.substring(4,6).toString().startsWith("02")) {
					// Tipo Angloamericano => 1/10 pollici 02
			  		Input_Misura_mm = Float.valueOf(Loop_Input_Dati.substring(7)) * 2.54f;
			  		DatiCorretti = true;
				} else if (Loop_Input_Dati.substring(4,6).toString().startsWith("03")) {
					// Tipo Angloamericano => pollici e 1/32 pollice 03
			  		Input_Misura_mm = 
			  				Float.valueOf(Loop_Input_Dati.substring(7,13)) * 25.4f +
			  				Float.valueOf(Loop_Input_Dati.substring(13,15)) * 0.793750f;
			  		DatiCorretti = true;
				}
				// An unknown unit code leaves Input_Misura_mm unchanged and posts nothing.
				if (DatiCorretti == true) {
					// Segnalo alla GUI che è stato ricevuto un valore
					handler.post(doUpdateGUI);
				}
		  	  }
		} else {
			Loop_Input_Dati_Tipo = 0;		// Input invalido
			// Segnalo alla GUI che è stato ricevuto un valore
			handler.post(doUpdateGUI);
		}
	}

    // ***********************************************************************************
    // Scrive dati attraverso l'Output Stream aperto => il terminatore è già stato aggiunto
    // ***********************************************************************************
    public static void Output_Dati(String message) {
    	byte[] msgBuffer = message.getBytes();
		
		try {      
			outStream.write(msgBuffer);
		} catch (IOException e) {
		}
    }

	// ***********************************************************************************
	public static void Connection_Open() {
		// The reader thread is started only if a paired Disto address was found.
		if (Connection_Check() == true) {
	    	thread = new Thread(null, BackgroundThreadProcessing, "BackgroundThreadProcessing");
		    thread.start();
		}
	}

	// ***********************************************************************************
    public static boolean Connection_Check() {
    	// *** Creo una connessione con il Bluetooth:
    	// 1. Faccio la verifica della presenza del bluetooth:
    	// 2. Si accoppio una volta inserito l'indirizzo della periferica
		boolean retBool = true;
		
		// Preventivamente chiudo la connessione corrente se aperta
		Connection_Close();
		
		// Azzero i dati in input:
		BlueTooth_Connesso_Stato = -1;
		handler.post(doUpdateGUI);
		Connessione_InProgress = true;
		address = "";
		name = "";
		BlueTooth_Presente = false;
		BlueTooth_Attivo = false;
		BlueTooth_Connesso = false;
		BlueTooth_Periferiche_Disto_Presenti = false;
		BlueTooth_Periferiche_Presenti = false;
		Loop_Input_NuoviDati = false;
		Loop_Input_Dati = "";

    	// Connection_Check:
        try {
    	    Adapter = BluetoothAdapter.getDefaultAdapter();		// get default Bluetooth adapter
        } catch (Exception e) {
        }

        if (Adapter != null) {
        	BlueTooth_Presente = true;
        }
    	
        if (BlueTooth_Presente == true) {
    	    // Aggiorno lo stato alla GUI:
    	    BlueTooth_Connesso_Stato = -2;
    	    handler.post(doUpdateGUI);

    	    // Controllo lo stato dell'adapter e la sua attivazione
    	    BlueTooth_Attivo = Adapter.isEnabled();
    	    if (BlueTooth_Attivo == false) {
    	    }
	        
    	    if (BlueTooth_Attivo == true) {
        	    // Aggiorno lo stato alla GUI:
        	    BlueTooth_Connesso_Stato = -3;
        	    handler.post(doUpdateGUI);

        	    // Per trovare la periferica DISTOX => se c'è più di una periferica tengo l'ultima trovata
        	    Set<BluetoothDevice> pairedDevices = Adapter.getBondedDevices();
        	    BluetoothDevice device;
        	    if (pairedDevices.size() > 0) {
        	    	BlueTooth_Periferiche_Presenti = true;
        	    	BlueTooth_Periferiche_Disto_Presenti = false;
        		    // The match ignores case and needs the trailing space; a device whose name is not
        		    // known is skipped. If several devices
        		    // match, the last one in the set's iteration order wins.
        		    for (Iterator<BluetoothDevice> iterator = pairedDevices.iterator(); iterator.hasNext();) {
        		      	device = iterator.next();
        		     	// *** Trovato il DISTO
        		    	if (device.getName() != null && device.getName().toUpperCase().startsWith("DISTO ")) {
        		    		BlueTooth_Periferiche_Disto_Presenti = true;
        		  	        address = device.getAddress();
        		  	      	name = device.getName();
        		  	      	state = device.getBondState();
        		    	}
        		     }
        	    } else {
        	    	BlueTooth_Periferiche_Presenti = false;
        	    	BlueTooth_Periferiche_Disto_Presenti = false;
        	    }
        	    
            	if (BlueTooth_Periferiche_Disto_Presenti == true) {
    	    	    // Aggiorno lo stato alla GUI:
    	    	    BlueTooth_Connesso_Stato = -10;
    	    	    handler.post(doUpdateGUI);
            	} else {
    	    	    // Aggiorno lo stato alla GUI:
            		BlueTooth_Connesso_Stato = -4;
    	    	    handler.post(doUpdateGUI);
            	}
    	    }
        }
        
        Connessione_InProgress = false;
        
        //  Verifico se è andato tutto ok:
        if (address.length() == 0 || BlueTooth_Presente == false || BlueTooth_Attivo == false || BlueTooth_Periferiche_Presenti == false || BlueTooth_Periferiche_Disto_Presenti == false) {
        	retBool = false;
        }

        return retBool;		// ritorna se è andato tutto ok
    }

    // ***********************************************************************************
    public static void Connection_Close() {
		BlueTooth_Connesso_Stato = 0;
		BlueTooth_Connesso = false;

		try {
			// On the first call thread is still null. The exception that follows is caught here.
			if (thread.isAlive()) {
				thread.interrupt();
			}
		} catch (Exception e) {
		}
		
		if (outStream != null) {
			try {
				outStream.close();
				outStream = null;
			} catch (IOException e2) {
			}
		}

		if (inStream != null) {
			try {
				inStream.close();
				inStream = null;
			} catch (IOException e2) {
			}
		}
		
		// Closing the streams and socket ends the reading loop: a blocked read throws IOException
		// while BlueTooth_Connesso is already false.
		try     {
			if (Socket != null) {
				Socket.close();
				Socket = null;
			}
		} catch (IOException e2) {
	    }
    	handler.post(doUpdateGUI);
      }
    
}
