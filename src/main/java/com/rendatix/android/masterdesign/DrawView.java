package com.rendatix.android.masterdesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface for the project. It draws walls, elements, the camera and the grid, and it
 * handles touch and long-click input on itself. The drawing steps depend on ModalitaDraw and
 * ModalitaTouch.
 */
public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener{

	public static final int DRAG = 1;
	public static final int NONE = 0;
	public static final int ZOOM = 2;
	public static final int PIANTA = 0;
	public static final int FRONTALE = 1;
	/**
	 * Static, so the current view (plan or front) is shared by every DrawView instance.
	 */
	public static int Vista_Attuale = PIANTA; 

	
	List<Point> 
	pointsParetiDraw = new ArrayList<Point>(),
	pointsParetiTouch = new ArrayList<Point>();
	

    Paint paint = new Paint();

	/**
	 * Static, so zoom and pinch distance are shared by all instances.
	 */
	static float DrawView_Zoom_beforeTouch;
	static float eventDistance=0;

	Point eventDown=new Point();
	
	Point pointSelect=new Point();
	Point pointSelect_mm=new Point();

	Point pointEvent_ins=new Point();

	Point pointSelectAssoluto=new Point();

	Paint paintPareteTestoCerchio = new Paint(),
	paintPareteTesto = new Paint();
	Paint paintPareteTestoFrontale = new Paint();
	Paint paintPareteTestoPianta = new Paint();
	Paint paintPareteQuote = new Paint();
	Paint paintPareteDisegnoLinea = new Paint();
	Paint paintPareteProiezioneDisegnoLinea = new Paint();
	Paint paintPareteDisegnoFreccia = new Paint();
	Paint paintPareteDisegnoAngolo = new Paint();
	Paint paintPareteTestoAngolo = new Paint();
	Paint paintElementi = new Paint();
	Paint paintElementiSelected = new Paint();
	Paint paintElementiSelectedTitolo = new Paint();
	Paint paintElementiOmbra = new Paint();
	Paint paintToolPad = new Paint();
	Paint paintElementiExt= new Paint();
	Paint paintGrid = new Paint();
	Paint paintCursor = new Paint();
	Paint paintCursorLine = new Paint();
	Paint paintCursorTesto = new Paint();
	Paint paintSelect = new Paint();
	Paint paintTools = new Paint();
	Paint paintToolsTesto = new Paint();
	
	Paint paintElementoQuoteLinea = new Paint();
	Paint paintElementoQuoteTesto = new Paint();
	Paint paintEleCamera = new Paint();
	
	Paint paintMsgTesto = new Paint();
	
	
	
 
	
	final Bitmap img_cerchio; 


	{
		img_cerchio = BitmapFactory.decodeResource(getResources(), R.drawable.ic_proj_par_01);
	}
	
	final Bitmap img_cerchio_sel; 


	{
		img_cerchio_sel = BitmapFactory.decodeResource(getResources(), R.drawable.ic_proj_par_01_sel);
	}	

	final Bitmap img_rotazione_piu; 


	{
		img_rotazione_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_rotazione_piu);
	}	

	final Bitmap img_rotazione_meno; 


	{
		img_rotazione_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_rotazione_meno);
	}	

	final Bitmap img_camera_rotazione_piu; 


	{
		img_camera_rotazione_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_rotazione_piu);
	}	

	final Bitmap img_camera_rotazione_meno; 


	{
		img_camera_rotazione_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_rotazione_meno);
	}	
	
	
	
	final Bitmap img_camera_focus_rotazione_piu; 


	{
		img_camera_focus_rotazione_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazione_piu);
	}	

	final Bitmap img_camera_focus_rotazione_meno; 


	{
		img_camera_focus_rotazione_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazione_meno);
	}		
	
	final Bitmap img_camera_focus_rotazionex_piu; 


	{
		img_camera_focus_rotazionex_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazionex_piu);
	}	

	final Bitmap img_camera_focus_rotazionex_meno; 


	{
		img_camera_focus_rotazionex_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazionex_meno);
	}			
	
	
	
	final Bitmap img_dimx_piu; 


	{
		img_dimx_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimx_piu);
	}	

	final Bitmap img_dimx_meno; 


	{
		img_dimx_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimx_meno);
	}	
	
	final Bitmap img_dimy_piu=BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimy_piu);
	final Bitmap img_dimy_meno=BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimy_meno); 

	final Bitmap img_ok; 


	{
		img_ok = BitmapFactory.decodeResource(getResources(), R.drawable.skin_ok);
	}	
	
	final Bitmap img_cancel; 


	{
		img_cancel = BitmapFactory.decodeResource(getResources(), R.drawable.skin_cancel);
	}		
	
	

	final Bitmap img_var_par_lato_0; 


	{
		img_var_par_lato_0 = BitmapFactory.decodeResource(getResources(), R.drawable.skin_var_par_lato_0);
	}	
	
	final Bitmap img_var_par_lato_1; 


	{
		img_var_par_lato_1 = BitmapFactory.decodeResource(getResources(), R.drawable.skin_var_par_lato_1);
	}	
	
	final Bitmap img_snap_0; 


	{
		img_snap_0 = BitmapFactory.decodeResource(getResources(), R.drawable.skin_snap_0);
	}	
	
	final Bitmap img_snap_1; 


	{
		img_snap_1 = BitmapFactory.decodeResource(getResources(), R.drawable.skin_snap_1);
	}		

	final Bitmap img_restart; 


	{
		img_restart = BitmapFactory.decodeResource(getResources(), R.drawable.skin_draw_restart);
	}	

	final Bitmap img_pickcolor; 


	{
		img_pickcolor = BitmapFactory.decodeResource(getResources(), R.drawable.skin_draw_pickcolor);
	}		
	
	
	/**
	 * Converts 40 dp to pixels using the horizontal dpi over the 160 dpi baseline, so 320 xdpi
	 * gives 80 px. Global.metrics must be set before the view is built.
	 */
	public int img_icons_dimx=(int) (40*Global.metrics.xdpi/(float)DisplayMetrics.DENSITY_DEFAULT);
	

	final Bitmap img_parete_precedente; 


	{
		img_parete_precedente = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pareti_cambia_precedente);
	}	
	
	final Bitmap img_parete_prossima; 


	{
		img_parete_prossima = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pareti_cambia_prossima);
	}	
	

	final Bitmap img_camera_top; 


	{
		img_camera_top = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_top);
	}	
	
	final Bitmap img_camera_back; 


	{
		img_camera_back = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_back);
	}	
	
	/**
	 * Must stay below the block that decodes img_cerchio, since initializers run in textual order
	 * and moving this line above it would call getWidth() on a null field.
	 */
	final int img_cerchio_dimX =(int)img_cerchio.getWidth();
	final int img_cerchio_dimY =(int)img_cerchio.getHeight();
	
	final int img_camera_top_dimX =(int)img_camera_top.getWidth();
	final int img_camera_top_dimY =(int)img_camera_top.getHeight();		
	
	final int img_camera_back_dimX =(int)img_camera_back.getWidth();
	final int img_camera_back_dimY =(int)img_camera_back.getHeight();		

	final Bitmap img_mnu_move; 


	{
		img_mnu_move = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_move);
	}		
	
	final Bitmap img_mnu_copy; 


	{
		img_mnu_copy = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_copy);
	}		
	
	final Bitmap img_mnu_scheda; 


	{
		img_mnu_scheda = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_scheda);
	}		
	
	final Bitmap img_mnu_finiture; 


	{
		img_mnu_finiture = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_finiture);
	}		

	
	final Bitmap img_mnu_cancella; 


	{
		img_mnu_cancella = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_cancella);
	}		
	
	final Bitmap img_mnu_menuadv; 


	{
		img_mnu_menuadv = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_menuadv);
	}		
	
	final Bitmap img_mnu_link; 


	{
		img_mnu_link = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_link);
	}		
	
	/**
	 * Carriage return followed by line feed, built from char codes 13 and 10.
	 */
	final String CrLf = Character.toString ((char) 13) + Character.toString ((char) 10); 
	
	public boolean touch_reDimX_attivo=true, touch_reDimY_attivo=true, touch_reDimZ_attivo=true,touch_rotate_attivo=true,
	touch_ok_attivo=true, touch_cancel_attivo=true,touch_var_Par_Lato_attivo=true;

	
	
	
final Bitmap img_toolpad; 


	{
		img_toolpad = BitmapFactory.decodeResource(getResources(), R.drawable.ic_toolpad_01);
	}
	
	/**
	 * Reads img_toolpad, so it must stay after the block that decodes it.
	 */
	final int img_toolpad_dimX =(int)img_toolpad.getWidth();
	final int img_toolpad_dimY =(int)img_toolpad.getHeight();
	
float DrawView_Margine             =10F;
float DrawView_Grid_Dim            =10F;
float DrawView_Zoom                =1F;
float DrawView_TraslX              =0F;
float DrawView_TraslY              =0F;
float DrawView_TraslAsseX          =0F;
float DrawView_TraslAsseY          =0F;
/**
 * Computed once when the view is built, from the Grid_Dim value declared above (1/10 = 0.1).
 * Changing DrawView_Grid_Dim later does not update the scale.
 */
float DrawView_ScaleX              =1/DrawView_Grid_Dim;
float DrawView_ScaleY              =1/DrawView_Grid_Dim;

public static Bitmap canvas_shadow_bmp = null;


/**
 * Takes one of NON_RIDISEGNARE, RIDISEGNA or RICALCOLA_E_RIDISEGNA.
 */
public int ModalitaDraw=0;
public final int NON_RIDISEGNARE=0;
public final int RIDISEGNA=1;
public final int RICALCOLA_E_RIDISEGNA=2;

public int ModalitaTouch=0;
public final int TOUCH_SUL_PROGETTO=0;
public final int TOUCH_INPUT_PUNTI=1;
public final int TOUCH_POSIZIONA_ARTICOLO=2;
public final int TOUCH_INPUT_PUNTI_PARETI=0;



/**
 * The TOUCH_INPUT_PUNTI_* values from 0 to 8 share numbers with the ModalitaTouch constants above,
 * so a field should only be compared with constants from a single group.
 */
public final int TOUCH_INPUT_PUNTI_POSIZIONA_ARTICOLO=300;
public final int TOUCH_INPUT_PUNTI_LINEA=1;
public final int TOUCH_INPUT_PUNTI_RETTANGOLO=2;
public final int TOUCH_INPUT_PUNTI_CERCHIO=3;
public final int TOUCH_INPUT_PUNTI_TESTO=4;
public String TOUCH_INPUT_PUNTI_TESTO_Stringa="";
public final int TOUCH_INPUT_PUNTI_ARCO=5;
public final int TOUCH_INPUT_PUNTI_QUOTA=6;
public final int TOUCH_INPUT_PUNTI_IMAGE=7;
public final int TOUCH_INPUT_PUNTI_QUOTATESTO=8;
public final int TOUCH_INPUT_RENDER_CAMERA_POS=101;
public final int TOUCH_POSIZIONA_CAMERA=202;
public final int TOUCH_ARTICOLO_SELECTED_MOVE=302;


public boolean ModalitaTouch_InProgress=false;
public int ModalitaTouch_NPuntiDaAcquisire=0;
public int ModalitaTouch_NPuntiAcquisiti=0;
public int ModalitaTouch_InputPunti=0;
List<Point> pointsTouch_mm = new ArrayList<Point>(), pointsTouch_px = new ArrayList<Point>();

public int touchState=0,touch_action_last=0;
public boolean touchMoveInProgress=false;
public int onTouchActionLast=0;

public int GRID_Modalita=1;

public int getDimX=0,getDimY=0;


final float SelecDimRect=3F;  //dimensioni del rettangolino di selezione
final float CursorDimCircle=6F; //diametro del cerchio del cursore
final float CursorDim=20F; //metà della dimensione del cursore crociato (cioè lunghezza relativa alle asta)

	

	/**
	 * Offscreen canvas that draws into the static canvas_shadow_bmp.
	 */
	public Canvas canvas_shadow;      
	private Bitmap.Config canvas_shadow_conf = Bitmap.Config.ARGB_8888; 


	@SuppressLint("ResourceAsColor")
	public DrawView(Context context) {
		super(context);
		
		setFocusable(true);
		// Lets the view keep focus in touch mode, so it can receive key events after being
		// touched.
		setFocusableInTouchMode(true);
		// The view listens to its own touches and long clicks, so both handlers are methods of
		// this class.
		this.setOnTouchListener(this);
		this.setOnLongClickListener(this);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		
		   
		paintPareteDisegnoLinea.setColor(Color.BLACK);
		paintPareteDisegnoLinea.setStyle(Paint.Style.STROKE);
		paintPareteDisegnoLinea.setStrokeWidth(2);
		paintPareteDisegnoLinea.setAntiAlias(true);
		
		   
		paintPareteProiezioneDisegnoLinea.setColor(Color.GRAY);
		paintPareteProiezioneDisegnoLinea.setStyle(Paint.Style.STROKE);
		paintPareteProiezioneDisegnoLinea.setStrokeWidth(1);
		paintPareteProiezioneDisegnoLinea.setAntiAlias(true);

		paintPareteDisegnoFreccia.setColor(Color.RED);
		paintPareteDisegnoFreccia.setStrokeWidth(1);
		paintPareteDisegnoFreccia.setAntiAlias(true);
		paintPareteDisegnoFreccia.setStyle(Paint.Style.STROKE);		
		
		paintPareteDisegnoAngolo.setColor(Color.BLUE);
		paintPareteDisegnoAngolo.setStrokeWidth(1);
		paintPareteDisegnoAngolo.setAntiAlias(true);
		paintPareteDisegnoAngolo.setStyle(Paint.Style.STROKE);		

		paintPareteTestoAngolo.setColor(Color.BLUE);
		paintPareteTestoAngolo.setTextSize(10);
		paintPareteTestoAngolo.setTextAlign(Paint.Align.CENTER);
		paintPareteTestoAngolo.setAntiAlias(true);
		
		
		paintPareteTestoCerchio.setAntiAlias(true);
		
		paintPareteTesto.setColor(Color.RED);
		paintPareteTesto.setTextSize(16);
		paintPareteTesto.setTextAlign(Paint.Align.CENTER);
		paintPareteTesto.setAntiAlias(true);

		
		paintPareteTestoPianta.setColor(Color.BLUE);
		paintPareteTestoPianta.setTextSize(12);
		paintPareteTestoPianta.setTextAlign(Paint.Align.LEFT);
		paintPareteTestoPianta.setAntiAlias(true);

		
		paintPareteTestoFrontale.setColor(Color.RED);
		paintPareteTestoFrontale.setTextSize(16);
		paintPareteTestoFrontale.setTextAlign(Paint.Align.LEFT);
		paintPareteTestoFrontale.setAntiAlias(true);
		
		paintPareteQuote.setColor(Color.argb(200, 70, 116, 14));
		paintPareteQuote.setTextSize(12);
		paintPareteQuote.setTextAlign(Paint.Align.CENTER);
		paintPareteQuote.setAntiAlias(true);
		

		paintCursor.setColor(Color.RED);
		paintCursor.setStyle(Paint.Style.STROKE);
		paintCursor.setAntiAlias(true);
		
		paintCursorLine.setColor(Color.BLUE);
		paintCursorLine.setStrokeWidth(2);

		paintCursorTesto.setTextSize(9);
		paintCursorTesto.setAntiAlias(true);

		
		paintElementi.setAntiAlias(true);
		paintElementi.setColor(Color.BLACK); //colore elemento in sezione
		paintElementi.setStyle(Paint.Style.STROKE);
		paintElementi.setStrokeWidth(2);
		paintElementi.setAlpha(210);
		
		paintElementiSelected.setColor(Color.rgb(195, 217, 245));
		paintElementiSelected.setStrokeWidth(2);
		paintElementiSelected.setStyle(Paint.Style.FILL_AND_STROKE);
		paintElementiSelected.setAlpha(150);
		
		paintElementiSelectedTitolo.setColor(Color.rgb(0, 0, 255));
		paintElementiSelected.setAlpha(150);
		paintElementiSelectedTitolo.setTextSize(18);
		paintElementiSelectedTitolo.setTextAlign(Paint.Align.CENTER);
		
		
		paintElementiOmbra.setAntiAlias(true);
		paintElementiOmbra.setColor(Color.DKGRAY);
		paintElementiOmbra.setStyle(Paint.Style.STROKE);
		paintElementiOmbra.setStrokeWidth(1);
		paintElementiOmbra.setAlpha(180);
		
	
		paintElementiExt.setAntiAlias(true);
		paintElementiExt.setColor(R.color.grigio_medio);
		paintElementiExt.setStyle(Paint.Style.STROKE);
		paintElementiExt.setTextSize(12);
		paintElementiExt.setStrokeWidth(2);

		paintToolPad.setAlpha(180);
		paintTools.setAlpha(200);
		paintToolsTesto.setColor(R.color.verde_scuro);
		paintToolsTesto.setTextSize(10);
		paintToolsTesto.setTextAlign(Paint.Align.CENTER);
		paintToolsTesto.setAntiAlias(true);
		
		paintMsgTesto.setColor(R.color.rosso);
		paintMsgTesto.setTextSize(20);
		paintMsgTesto.setTextAlign(Paint.Align.CENTER);
		paintMsgTesto.setAntiAlias(true);
		
		paintElementoQuoteTesto.setColor(Color.BLUE);
		paintElementoQuoteTesto.setTextSize(7);
		paintElementoQuoteTesto.setTextAlign(Paint.Align.CENTER);
		paintElementoQuoteTesto.setAntiAlias(true);
		
		
		paintElementoQuoteLinea.setColor(R.color.grigio_scuro);
		paintElementoQuoteLinea.setAntiAlias(true);
		
		
		paintSelect.setColor(Color.RED);
		paintSelect.setStyle(Paint.Style.STROKE);
		paintSelect.setStyle(Paint.Style.FILL);
		paintSelect.setAntiAlias(true);
		paintSelect.setStrokeCap(Paint.Cap.ROUND);
		paintSelect.setStrokeWidth(2);
		paintSelect.setAlpha(255);
		
		paintEleCamera.setAntiAlias(true);
		paintEleCamera.setColor(Color.BLUE);
		paintEleCamera.setStyle(Paint.Style.STROKE);
		paintEleCamera.setAlpha(180);
		
		
		paintGrid.setColor(Color.rgb(210, 210, 210));
		

		
		// Global.window_dimX and Global.window_dimY must be positive before any DrawView is built,
		// or createBitmap throws. The bitmap is static, so each new view replaces the one used by
		// earlier instances. ARGB_8888 takes 4 bytes per pixel, so 1080x1920 is about 8.3 MB.
		canvas_shadow_bmp= Bitmap.createBitmap(Global.window_dimX, Global.window_dimY, canvas_shadow_conf);
		canvas_shadow= new Canvas(canvas_shadow_bmp);		
	}

	
	@Override
	public void onDraw(Canvas canvas) {

		// Taken before any save or transform, so it holds the clip bounds as given to this frame.
		Rect picture_rect=canvas.getClipBounds();
		
		if(!MD_main.Progetto_File_MD_Load_BackGroud_InProgress) {

			
			int canvas_save_count,canvas_shadow_save_count;
			
			// Both canvases are saved here and restored to these counts at the end, so any
			// transform or clip set by the draw helpers does not carry over to the next frame.
			canvas_save_count = canvas.save();
			canvas_shadow_save_count = canvas_shadow.save();
			
			if (canvas_shadow_bmp!=null) {
				// Clears the shared shadow bitmap every frame so nothing from the previous frame
				// stays on it.
				canvas_shadow_bmp.eraseColor(Color.TRANSPARENT);}
			
			// Refreshed on every frame so the size always follows the current layout.
			getDimX=getWidth();
			getDimY=getHeight();
			
			// The front view gets its own setup before the shared drawing steps run.
			if (Vista_Attuale==FRONTALE)
	    	{
				onDraw_Frontale_Start(canvas);
	    	}
			
			// The recalculation runs only once: after it the mode drops to RIDISEGNA, so later
			// frames redraw without recomputing until RICALCOLA_E_RIDISEGNA is set again.
			if (ModalitaDraw == RICALCOLA_E_RIDISEGNA) {
				Wall.Progetto_Ridisegna();
				ModalitaDraw = RIDISEGNA;

			}
			
			
			// GRID_Modalita is compared with RIDISEGNA (1); its default of 1 means the grid shows
			// whenever the grid option is on.
			if (GRID_Modalita == RIDISEGNA && Global.opt_Draw_ShowGrid) 
			{
				onDraw_Grid(canvas);
			}
			
			
			//pareti
			if (ModalitaDraw == RIDISEGNA && !MD_main.Progetto_File_MD_Load_BackGroud_InProgress) {
				onDraw_Pareti_List(canvas);
				
				onDraw_VectEleComp_List(canvas);

				// While the camera is being positioned it is drawn by
				// onDraw_EleCamera_Posizionamento below, so it is left out here to avoid drawing
				// it twice.
				if (ModalitaTouch != TOUCH_POSIZIONA_CAMERA)
					onDraw_EleCamera(canvas,Prj.EleCamera);
			}
			
			
			// Each input or placement mode first calls check_traslation with the clip bounds, then
			// draws its overlay on top of the project.
			if (ModalitaTouch == TOUCH_INPUT_PUNTI)
    		{
        		check_traslation(picture_rect);  
    			onDraw_ModalitaTouch(canvas);
    		}
			else if (ModalitaTouch == TOUCH_POSIZIONA_ARTICOLO || ModalitaTouch == TOUCH_ARTICOLO_SELECTED_MOVE)
			{
				check_traslation(picture_rect); 
				onDraw_VectEleComp_ins_Posizionamento(canvas);
			}
			
			else if (ModalitaTouch == TOUCH_POSIZIONA_CAMERA)		
			{
				check_traslation(picture_rect);
				onDraw_EleCamera_Posizionamento(canvas);
			}		
			
			canvas.restoreToCount(canvas_save_count);
			canvas_shadow.restoreToCount(canvas_shadow_save_count);
		}
		else	
		{ 
			
			canvas.drawText("please wait...", 100, 100, paintMsgTesto);   
		
			// Schedules another frame so the placeholder keeps being redrawn until the loading
			// flag clears and the real drawing can start.
			invalidate();
		}	
	}
	}
