package com.rendatix.android.masterdesign;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.samsung.sdraw.SDrawLibrary;
import com.threed.jpct.World;

import java.io.File;

/**
 * Process-wide static state and helpers shared by the whole app; fields are read and written
 * without synchronization, including from the background server-check thread.
 */
public class Global {
	
	//variabili modifiche utente
	public static boolean moduloPRO=false; 		//variabile per indicare se il modulo PRO è attivo o meno
	public static boolean moduloPRO_nonControllare=false; 	//se true il modulo PRO non viene controllato
	//************** RENDER moduloPRO **************
	public static boolean Web_Server_Render_List_Uguale=true;  //indica se i Server di Render e List seguono quello del Server principale
	/**
	 * Order is priority: Web_Server_Check_GetFirstActive picks the lowest index whose status page
	 * answers.
	 */
	public static String [] Web_Server_attivi= { "http://android.vendor.example/Android/Server/",
		                                         "http://203.0.113.10/Android/Server/",
		                                         "http://android1.vendor.example:8180/Android/Server/"
		                                       };
	public static int Web_Server_Attuale=0;		//indica quale è il primo Server attivo su Web_Server_attivi
	/**
	 * Resolved once at class load. Changing Web_Server_Attuale alone does not update it; the check
	 * methods reassign it.
	 */
	public static String Web_Server = Web_Server_attivi[Web_Server_Attuale];
	/**
	 * Computed once here; Web_Server_Check_GetFirstActive does not refresh it when the active
	 * server changes.
	 */
	public static String Web_Server_Comunity = Web_Server_attivi[Web_Server_Attuale]+"Comunity/";	
	/**
	 * Must have at least as many entries as Web_Server_attivi, because the main index is copied
	 * here when Web_Server_Render_List_Uguale is true.
	 */
	public static String [] Web_Server_Render_attivi= { "http://render.vendor.example/Android/Server/Render/",
												        "http://203.0.113.10/Android/Server/Render/",
												   	    "http://android1.vendor.example:8180/Android/Server/Render/"
	                                                  };
	public static int Web_Server_Render_Attuale=0;
	public static String Web_Server_Render = Web_Server_Render_attivi[Web_Server_Render_Attuale];
	/**
	 * Same length rule as the render list: the main index is copied here when servers are shared.
	 */
	public static String [] Web_Server_List_attivi= { "http://render.vendor.example/Android/Server/",
		                                       		   "http://203.0.113.10/Android/Server/",
		                                       		   "http://android1.vendor.example:8180/Android/Server/"
											  		};
	public static int Web_Server_List_Attuale=0;
	public static String Web_Server_List = Web_Server_List_attivi[Web_Server_List_Attuale];
	public static final boolean renderAncheSenzaMAC=false;    //indica se il render è consentito anche senza il MAC network
	public static final boolean service=false;
	//variabile per annullare la verifica Web_Server_attivi_Check_attivo
	public static boolean Web_Servers_Check_Attivo = true;
	//indica se il MAC del dispositivo è trovato nella lista
	public static boolean MAC_Tips_Ok=false; 	 
	public static boolean MAC_Guest_Ok=false; 
	/**
	 * Semicolon-delimited list of compact MACs, each wrapped as ";AABBCCDDEEFF;", matched by
	 * info_get_MAC_tips_Ok.
	 */
	public static final String MAC_Tips="";
	public static final String MAC_Guest="";
	public static boolean moduloPRO_Appena_Acquistato=false;		//indica che l'acquisto PRO è appena stato effettuato
	
	public static boolean moduloPRO_Appena_Rimborsato=false;		//indica che è appena stato effettuato il rimborso
	
	//variabili sulla grafica o preferenze
	public static boolean AdMob_Attiva=true;
	public static final int RENDER_VIEW_MODE_ALBUM = 0;
	public static final int RENDER_VIEW_MODE_EXAMPLES = 1;
	public static final int RENDER_VIEW_MODE_COMUNITY = 2;
	public static  int Articolo_nElemento;	//numero dell'elemento da selezionare
	
	public static  final int Immagini_rapporto_dim_pixel =4; 				//rapporto dimensionale tra la dimensione delle icone (ariticoli, elementi o altro) e i pixel dello schermo
	public static final int touch_area_tocco_dim_pixel = 30;				//dimensione area di tocco in pixel quindi si aggiunge in X positivo e negativo (60 pixel quindi)
	public static int opt_touch_traslY_dito;
	
	public static String Draw_Image_NomeFile;  //usato per Draw dalla e verso di lista (Global.Draw_Image_NomeFile)	
	public static String Progetto_Attuale_NomeFile;
	public static String Progetto_Attuale_Descrizione;
	
	public final static String STATO_PRO_ACQUISTATA="stprac";
	/**
	 * "000000000000" is the sentinel for "not yet read"; the info_get_MAC_* methods compare
	 * against this exact string.
	 */
	public static String IDutente="000000000000"; 
	public static String Listino_InUso="Listino/";
	public static String Listino_Copertina="Copertina.HTM";
	//Versione Online OffLine
	public static short Web_OnLine_OffLine=0;
	
	//SUFFISSI di LINGUA
	public static String SuffissoLingua="";
	public static String SuffissoLingua_Aiuto="";
	public static String SuffissoLingua_Listini="";
	public static String SuffissoLingua_Finiture="";
	public static String SuffissoLingua_Render="";
	public static int vesione_sequenza=1;
	
	//opzioni-preferenze cambiare nelle setting option alternative alle tipiche di Android predefinite o sotto Strumenti
	public static String opt_main_subdir=""; 		//Campo da Usare nelle opzioni come directory base da usare al posto di Environment.getExternalStorageDirectory
	public static boolean opt_List_Offline=false;
	
	//DIRECTORY
	public static String main_dirDati="";
	public static String main_dirProgetti="";
	public static String main_dirAlbum="";
	public static String main_dirDB="";
	public static String main_dirDatiOffLine="";			//cartella dei dati OffLine
	public static String main_dirV3D="";			//cartella dei file 3D
	public static String main_dirTemp="";
	public static String main_dirTempSD="";
	public static String main_dirRender="";
	public static String main_dirBackUp="";
	public static String main_dirImport="";
	public static File main_dirApp;
	/**
	 * Base folder, in priority order: the user option, then external storage (mounted read-only
	 * also counts), then main_dirApp. opt_main_subdir must end with a separator because it is
	 * concatenated directly.
	 */
	public static String MainSubDir() {
	    String returnValue;
	    if (opt_main_subdir.length()>0) {
	    	returnValue = opt_main_subdir+"Master-Design/";
	    } else {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	            returnValue = Environment.getExternalStorageDirectory()+"/Master-Design/";
	        } else {
	        	returnValue = main_dirApp+"/Master-Design/";
	        }
	    }
	    return returnValue;
	}    
	
	public static String DB_File(String produttore){
		return DB_File(produttore, true);
	}	
	
	/**
	 * Example: produttore "X" with conDirectory false gives "ANDROID_Designer(X).db3". main_dirDB
	 * must already end with a separator.
	 */
	public static String DB_File(String produttore, boolean conDirectory){
		String retString = "";
		if (conDirectory)retString=main_dirDB;
		retString = retString + "ANDROID_Designer(" + produttore + ").db3";
		return retString;
	}		
	
	//MAIN WEB
	public static boolean Web_Server_Check_BackGroundInProgress=false;
	
	//GESTIONE FINZIONI COSTANTI
	public static int window_dimX=0;	//dimensioni finestra utilizzata per adattare il contesto alla risoluzione
	public static int window_dimY=0;	//dimensioni finestra utilizzata per adattare il contesto alla risoluzione
	public static boolean autoBackUp_NonConsiderare=false;	//indica se non considerare l'autobackup da tutte le funzioni programma
	public static boolean autoBackUp_AppenaFatto=false;		//indica che è stato appena attivato la funzione di autSave
	//GESTIONE DELLE FUNZIONI LATO EDITOR 					//indica quale è attualmente la funzione attiva
	public static short FunzioneInCorso=0;
	
	//GESTIONE CAMERA
	public static short Camera_FOV_Max=100;
	public static short Camera_FOV_Min=15;
	//OPZIONI STANDARD
	public static boolean opt_Draw_ShowGrid=true;
	public static boolean opt_FullScreen=true;
	public static boolean opt_Wall_ShowCircle=true;
	public static boolean opt_Ele_ShowCircle=true;
	public static boolean opt_Camera_ShowCircle=true;
	public static boolean opt_Ele_hide_list_onInsert=true;		//nasconde la lista che apare lista selezionando un nuovo elemento
	public static boolean opt_Ele_hide_list_onInsert_inProgress=false;		//indica che è in corso l'inserimento di un nuovo Elemento con la lista nascosta
	public static int opt_Draw_SnapOnElement_Dim=100;			//gestione dimensione dell'area applicabile sull'elemento
	public static boolean opt_Click_Vibra=true;
	public static boolean opt_Click_Beep=true;
	public static boolean opt_Welcome_Msg_Show=true;
	public static boolean opt_Render_Esamples_Show=true;
	
	//Icone nei Window nascosto
	public static boolean opt_Window_Show_icons_Zoom=false;
	//opzioni DEFAULT
	public static float opt_Wall_Altezza_Default=2750;
	public static float opt_Wall_Larghezza_Default=4000;
	//opzioni Grid
	public static float opt_Grid_Dim=10;
	public static float opt_Grid_DimXMax=10000;		//largezza massima X
	public static float opt_Grid_DimYMax=10000;		//largezza massima Y
	
	//Draw
	public static int Draw_Margine=150;	
	public static int opt_Immagini_inSampleSize=4;

	//SPen
	public static final boolean system_PAR_SPenSamsung_trovata = SDrawLibrary.isSupportedModel();
	
	//DATI IKEA
	public static String list_IKEA_Url="http://www.ikea.com/";
	
	//DATI 3DPrn
	public static String banner_3DPrn_ita_url="http://www.3dprn.com/banner_ita.html";
	public static String banner_3DPrn_eng_url="http://www.3dprn.com/banner_eng.html";
	
	//DATI 3D
	public static String V3D_File_ToLoad="";
	public static String V3D_File_ToDownLoad="";
	public static boolean V3D_Stop=false;	//se a true interrompe il caricamento
	public static World V3D_world=null;
	public static int V3D_MaxFaces=100000;  	//dimensione del buffered della Memoria
	public static int V3D_MaxFacesVisible=4000; //dimensione del buffered della Memoria
	public static boolean V3D_UseOpenGL20=false;
	
	//DATI GELocation
	public static double GLOC_Latitudine=0; //posizione ultima salvata Lat
	public static double GLOC_Longitudine =0; //posizione ultima salvata Lon
	public static boolean GLOC_Impostato=false;
	public static String GLOC_Indirizzo=""; //indirizzo ultimo salvato

	
	//SISTEMA
	public static DisplayMetrics metrics=new DisplayMetrics();
	
	//RENDER VIEW
	public static String render_view_page="";
	public static String render_view_title="";
	public static boolean render_view_DoNotShowAgain=false;
	public static String render_view_ProgressBartext="";
	public static int render_view_mode=RENDER_VIEW_MODE_ALBUM;
	
	
	/**
	 * Any non-zero value, negative included, maps to true.
	 */
	public static boolean int_to_boolean(int numero)
	{
		boolean varboolean=false;
		if (numero==0){
			varboolean=false;
		}else {
			varboolean=true;
		}
		return varboolean;
	}
	
	/**
	 * Case-insensitive search that returns the original-case text between the first strStart and
	 * the next strEnd after it. Returns "" if either marker is absent. Example: ("a<B>x</b>",
	 * "<b>", "</B>") gives "x".
	 */
	public static String string_into(String stringa, String strStart, String strEnd)
	{
		String strReturn="";
		int posDa = stringa.toUpperCase().indexOf(strStart.toUpperCase());
		if (posDa>=0){
			posDa=posDa+strStart.length();
			int posA = stringa.toUpperCase().indexOf(strEnd.toUpperCase(), posDa);
			if (posA>=0){
				strReturn=stringa.substring(posDa, posA);
			}
		}
		return strReturn;
	}
	
	public static int boolean_to_int(boolean varboolean)
	{
		if (varboolean){
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * Keeps only digits and ",.-+" in their original order, with no validation, so the result may
	 * not parse. Example: "€ 1.234,5" gives "1.234,5"; no kept characters gives "0".
	 */
	public static String String_to_StringNumber(String stringa)
	{
		String valore="";
		String caratteriNum = "0123456789,.-+";
		for (int i = 0; i<stringa.length(); i++) {
			if (caratteriNum.contains(stringa.substring(i, i+1))) valore=valore+stringa.substring(i, i+1);
		}
		if (valore.length()==0) valore="0";
		return valore;
	}	
	
	/**
	 * Example: (3.14159, 2) scales to 314.159, rounds to 314, then gives 3.14. A negative cifre
	 * rounds to tens or hundreds: (1234, -2) gives 1200.
	 */
	public static float round(float numero, int cifre) {
		return Math.round(numero*Math.pow(10, cifre))/(float)Math.pow(10, cifre);
	}
	public static double round(double numero, int cifre) {
		return Math.round(numero*Math.pow(10, cifre))/Math.pow(10, cifre);
	}
	
	//GESTIONE UM
	public static final String[] um_des={"mm", "cm", "\"", "ft"};
	/**
	 * Units per millimetre: 1 mm = 0.1 cm = 1/25.4 in ≈ 0.00328 ft.
	 */
	public static final double[] um_conv={1,0.1,1/25.4,0.0032808398950131233};
	public static final double[] um_ndec={0,2,2,3};		//decimali usati nella conversione in stringa
	public static int opt_um_att=0;
	
	/**
	 * Divides to go back to millimetres. Example: in cm, 10 gives 100 mm.
	 */
	public static double um_umatt_to_mm(double dim_da_convertire){
		return dim_da_convertire/um_conv[opt_um_att];
	}
	public static double um_mm_to_umatt(double dim_da_convertire){
		return dim_da_convertire*um_conv[opt_um_att];
	}
	
	public static float um_umatt_to_mm(float dim_da_convertire){
		return (float)um_umatt_to_mm((double) dim_da_convertire);
	}
	public static float um_mm_to_umatt(float dim_da_convertire){
		return (float) um_mm_to_umatt((double) dim_da_convertire);
	}
	/**
	 * Input is in millimetres. Example in cm: 1234 mm gives 123.4, then 12340 rounded over 100
	 * gives "123.4 cm". With 0 decimals (mm) the long is printed directly, so 1234.6 gives "1235"
	 * with no ".0".
	 */
	public static String um_umatt_toString(double dim_da_convertire, boolean conDes){
		double dimDouble=um_mm_to_umatt(dim_da_convertire);
		String dimToString;
		double divXvirg = Math.pow(10,um_ndec[opt_um_att]);
		if (divXvirg!=1) {
			dimToString = String.valueOf(Math.round(Math.pow(10,um_ndec[opt_um_att])*dimDouble)/divXvirg);
		}else{
			dimToString = String.valueOf(Math.round(Math.pow(10,um_ndec[opt_um_att])*dimDouble));
		}
		if (conDes) dimToString=dimToString + " " + um_des[opt_um_att];
		return dimToString;
	}
	public static String um_umatt_toString(float dim_da_convertire, boolean conDes){
		return um_umatt_toString((double) dim_da_convertire, conDes);
	}
	
	/**
	 * Reads the MAC once, only while IDutente is still the sentinel, and caches it. Returns false
	 * if no MAC could be obtained.
	 */
	public static boolean info_get_MAC_Ok() {
		if (IDutente.compareTo("000000000000")==0) IDutente=info_get_MAC_compact();
		if (IDutente.compareTo("000000000000")==0) {
			return false;
		}else {
			return true;
		}
	}
	
	public static boolean info_get_MAC_tips_Ok() {
		if (IDutente.compareTo("000000000000")==0) IDutente=info_get_MAC_compact();
		if (MAC_Tips.contains(";"+IDutente+";")) {
			MAC_Tips_Ok=true;
		}else {
			MAC_Tips_Ok=false;
		}
		return MAC_Tips_Ok;
	}
	
	public static boolean info_get_MAC_guest_Ok() {
		if (IDutente.compareTo("000000000000")==0) IDutente=info_get_MAC_compact();
		if (MAC_Guest.contains(";"+IDutente+";")) {
			MAC_Guest_Ok=true;
		}else {
			MAC_Guest_Ok=false;
		}
		return MAC_Guest_Ok;
	}

	/**
	 * Any exception, such as an unset context or a missing Wi-Fi service, leaves the sentinel.
	 * getMacAddress may return null, which info_get_MAC_compact handles.
	 */
	public static String info_get_MAC (){
		String macAddr = "000000000000";
		try{
			WifiManager wifiMan = (WifiManager) MD_main.main_context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddr = wifiInf.getMacAddress();
		}
		catch (Exception ex) {
		}	
		return macAddr; 
	}
	
	/**
	 * Example: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", the same 12-character form as the
	 * sentinel.
	 */
	public static String info_get_MAC_compact (){
		String macAddr=Global.info_get_MAC();
		if (macAddr==null) macAddr="000000000000"; 
		return macAddr.replaceAll(":", "").toUpperCase(); 	
	}	
	
	/**
	 * Performs network I/O synchronously, so it must run off the Android main thread. Returns true
	 * without any request when checks are disabled. While a background scan runs, it reports false
	 * instead of starting a second scan.
	 */
	public static boolean Web_Server_Check_Active(){
		boolean serverTrovato=true;
		if (Web_Servers_Check_Attivo==true) {
			if (Proc_file.http_download_str(Web_Server_attivi[Web_Server_Attuale]+"server_status.aspx").contains("<->ok<->")==false){
				if (Web_Server_Check_BackGroundInProgress == false) {
					serverTrovato=Web_Server_Check_GetFirstActive();
				}else {
					serverTrovato=false;
				}
			}
		}	
		return serverTrovato;
	}	
	
	/**
	 * True for a page of the app's servers or a file under MainSubDir: only the links of such a
	 * page run TIPS: commands.
	 */
	public static boolean Web_Server_Pagina_Propria(String url){
		if (url==null) return false;
		if (url.startsWith("file://"+MainSubDir())) return true;
		for (String[] servers : new String[][] {Web_Server_attivi, Web_Server_Render_attivi, Web_Server_List_attivi})
			for (String server : servers) if (url.startsWith(server)) return true;
		return false;
	}

	/**
	 * Scans every entry; once one answers, the rest are skipped without requests. If none answers,
	 * the index falls back to 0 and false is returned. Render and list indices follow only when
	 * Web_Server_Render_List_Uguale is true.
	 */
	public static boolean Web_Server_Check_GetFirstActive(){
		boolean serverImpostato=false;
		int Web_Server_Attuale_New=0;
		for (int i = 0; i < Web_Server_attivi.length; i++) {
			if (serverImpostato==false) {
					if (Proc_file.http_download_str(Web_Server_attivi[i]+"server_status.aspx").contains("<->ok<->")) {
						serverImpostato=true;
						Web_Server_Attuale_New=i;
					}
				}
			}
		Web_Server_Attuale=Web_Server_Attuale_New;
	    Web_Server = Web_Server_attivi[Web_Server_Attuale];
	    if (Web_Server_Render_List_Uguale) {
	    	Web_Server_Render_Attuale=Web_Server_Attuale;
	    	Web_Server_Render = Web_Server_Render_attivi[Web_Server_Render_Attuale];
	    	Web_Server_List_Attuale=Web_Server_Attuale;
	    	Web_Server_List = Web_Server_List_attivi[Web_Server_List_Attuale];
	    }
		return serverImpostato;

	}
	
	/**
	 * With shared servers no request is made; the render index just copies the main index.
	 */
	public static boolean Web_Server_Render_Check_Active(){
		boolean serverTrovato=true;
		if (Web_Servers_Check_Attivo==true) {
			if (Web_Server_Render_List_Uguale) {
		    	Web_Server_Render_Attuale=Web_Server_Attuale;
		    	serverTrovato=true;
		    }else{
		    	if (Proc_file.http_download_str(Web_Server_Render_attivi[Web_Server_Render_Attuale]+"server_status.aspx").contains("<->ok<->")==false){
					if (Web_Server_Check_BackGroundInProgress == false) {
						serverTrovato=Web_Server_Render_Check_GetFirstActive();
					}else{
						serverTrovato=false;
					}
				}	
		    }
		}	
		return serverTrovato;
	}	
	
	/**
	 * Same scan as the main list, but only the render index and URL change; the list server is
	 * left untouched.
	 */
	public static boolean Web_Server_Render_Check_GetFirstActive(){
		boolean serverImpostato=false;
		int Web_Server_Render_Attuale_New=0;
		for (int i = 0; i < Web_Server_Render_attivi.length; i++) {
			if (serverImpostato==false) {
					if (Proc_file.http_download_str(Web_Server_Render_attivi[i]+"server_status.aspx").contains("<->ok<->")) {
						serverImpostato=true;
						Web_Server_Render_Attuale_New=i;
					}
				}
			}
		Web_Server_Render_Attuale=Web_Server_Render_Attuale_New;
		Web_Server_Render = Web_Server_Render_attivi[Web_Server_Render_Attuale];

		return serverImpostato;
	}

	/**
	 * Created at class load, so the thread that first touches Global must have a Looper, as
	 * Handler() requires one.
	 */
	private static Handler Web_Servers_SetTheFirstActive_Thread_handler = new Handler();
	/**
	 * The flag makes foreground checks report false instead of scanning in parallel. Because the
	 * render scan runs second, its own result overrides the render index copied by the main scan.
	 */
	private static Runnable Web_Servers_SetTheFirstActive_Thread_doBackground = new Runnable() {			
		@Override
		public void run() {
			Web_Server_Check_BackGroundInProgress=true;
			Web_Server_Check_GetFirstActive();
			Web_Server_Render_Check_GetFirstActive();
			Web_Server_Check_BackGroundInProgress=false;
		    }
	  };

	  private static Runnable Web_Servers_SetTheFirstActive_Thread_doUpdateGUI = new Runnable() {			
	    @Override
	    public void run() {
	    	Toast.makeText(MD_main.main_context, "Server Check:OK", 1000).show();
	    }
	  };	  
	  

	/**
	 * Starts at most one scan per call, only when none is flagged as running and checks are
	 * enabled.
	 */
	public static void Web_Server_Check_SetTheFirstActive_Thread_mainProcessing(){	
		//esegue se non sono in esecuzione altri controlli lanciati e se servono
		if (Web_Server_Check_BackGroundInProgress==false){
			if (Web_Servers_Check_Attivo==true) {
					Thread thread = new Thread(null, Web_Servers_SetTheFirstActive_Thread_doBackground, "Web_Server_List_SetTheFirstActive_Thread_Background");
					thread.start();
				}
		}
	}

	
	//stampa
	public static void file_pdf_open(String fileName, View v){
		File file = new File(fileName);
		if (file.exists()){
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try   
			{
				MD_main.main_context.startActivity(intent);
			}   
			catch(ActivityNotFoundException e)   
			{
				Toast.makeText(MD_main.main_context, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
