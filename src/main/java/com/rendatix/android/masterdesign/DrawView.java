/*
 * Draws a building project on this view as either a plan seen from above or the front of the
 * current wall, and turns one-finger drags and two-finger pinches into pan and zoom. onDraw runs
 * the pipeline: it clears the shadow bitmap, flips Y for the frontal view, draws grid, walls,
 * placed elements and camera, and then adds the overlay that ModalitaTouch asks for. Element
 * images, fallback rectangles and symbol strokes are painted twice, once visibly and once into
 * canvas_shadow in a colour built from the element's 1-based position in Prj.VectEleComp_List.
 * Element helpers read pixel positions, scales and rotation that a Prj.VectEleComp_Calc_posPixel_*
 * call leaves in static Prj fields, so that call has to run before them. Pan lives in
 * DrawView_TraslX/Y and zoom in DrawView_Zoom; touch handling writes them and the drawing steps
 * read them.
 */
package com.rendatix.android.masterdesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface for the project. It draws walls, elements, the camera and the grid, and it
 * handles touch and long-click input on itself. The drawing steps depend on ModalitaDraw and
 * ModalitaTouch.
 * Each primitive saves the canvas, applies the pixel transform held in Prj, draws, and then
 * restores the canvas. Each element is drawn both on the visible canvas and on canvas_shadow.
 */
public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener{

	/**
	 * Values of touchState. ACTION_DOWN sets DRAG, a second finger sets ZOOM, and lifting any
	 * finger sets NONE, after which moves change nothing until the next down.
	 */
	public static final int DRAG = 1;
	public static final int NONE = 0;
	public static final int ZOOM = 2;
	/**
	 * Values of Vista_Attuale. PIANTA draws walls and elements from above; FRONTALE draws only the
	 * wall in Wall.Parete_Attuale and its elements, with the Y axis pointing up.
	 */
	public static final int PIANTA = 0;
	public static final int FRONTALE = 1;
	/**
	 * Static, so it is shared by every DrawView and read as DrawView.Vista_Attuale by the
	 * point-input helpers; a change takes effect at the next onDraw.
	 */
	public static int Vista_Attuale = PIANTA; 

	
	/**
	 * Wall polyline in pixels. An entry with start set begins a new chain; each later entry closes
	 * a segment from the entry before it, and its label holds the wall number as text.
	 * onDraw_Pareti_List_Pianta clears pointsParetiTouch on each plan draw and refills it with one
	 * midpoint per drawn segment.
	 */
	List<Point> 
	pointsParetiDraw = new ArrayList<Point>(),
	pointsParetiTouch = new ArrayList<Point>();
	

    /**
     * White anti-aliased paint, used for the previous and next wall arrows of the frontal view.
     */
    Paint paint = new Paint();

	static float DrawView_Zoom_beforeTouch;
	/**
	 * Finger spread at pinch start divided by the zoom then in force, so a later spread divided by
	 * it gives the new absolute zoom.
	 */
	static float eventDistance=0;

	/**
	 * Raw screen position of the last ACTION_DOWN, kept to tell a real drag of more than 30 px
	 * from a tap.
	 */
	Point eventDown=new Point();
	
	/**
	 * Touch point minus pan at ACTION_DOWN, so a later move can set the pan as finger position
	 * minus this value. Placement overlays also draw their cursor here. In the frontal view its Y
	 * is TraslY plus the touch Y, to match the negated pan on move.
	 */
	Point pointSelect=new Point();
	/**
	 * Target point in millimetres; the camera placement overlays copy it into the camera's
	 * location.
	 */
	Point pointSelect_mm=new Point();

	Point pointEvent_ins=new Point();

	/**
	 * Touch point minus pan with no frontal mirroring; check_traslation compares it with the view
	 * edges to decide whether to auto-scroll.
	 */
	Point pointSelectAssoluto=new Point();

	/**
	 * Shared paints set up in the constructor. Several helpers change a colour, stroke width,
	 * style or text size on them while drawing and set a value back afterwards, so a paint's state
	 * between draws is whatever the last helper left.
	 */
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
	
	
	
 
	
	/**
	 * Bitmaps are decoded by instance initializer blocks and field initializers, which run in
	 * source order right after the View constructor returns, so getResources() already has the
	 * context. Each DrawView decodes its own copy of each icon.
	 */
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
	 * Toolbar icon side and slot width in pixels: 40 scaled by the screen's horizontal dpi over
	 * DisplayMetrics.DENSITY_DEFAULT, truncated to int. At xdpi 320 this is 80 px, so slot n spans
	 * x from 80n to 80n+80. Global.metrics has to be filled before a DrawView is created.
	 */
	public int img_icons_dimx=(int) (40*Global.metrics.xdpi/DisplayMetrics.DENSITY_DEFAULT);
	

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
	 * These read the sizes of bitmaps decoded above; initializers run in source order, so moving
	 * these lines above the decode would read a null field.
	 */
	final int img_cerchio_dimX =img_cerchio.getWidth();
	final int img_cerchio_dimY =img_cerchio.getHeight();
	
	final int img_camera_top_dimX =img_camera_top.getWidth();
	final int img_camera_top_dimY =img_camera_top.getHeight();		
	
	final int img_camera_back_dimX =img_camera_back.getWidth();
	final int img_camera_back_dimY =img_camera_back.getHeight();		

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
	 * Carriage return followed by line feed, the separator between commands in an element's
	 * Simboli text; splitting on it keeps lines ended by a bare line feed together as one command.
	 */
	final String CrLf = Character.toString ((char) 13) + Character.toString ((char) 10); 
	
	/**
	 * Switches for the placement toolbar: each flag decides whether its icons are drawn by
	 * onDraw_VectEleComp_ins_Posizionamento. onDraw_ModalitaTouch also rewrites touch_ok_attivo
	 * from the count of points acquired.
	 */
	public boolean touch_reDimX_attivo=true, touch_reDimY_attivo=true, touch_reDimZ_attivo=true,touch_rotate_attivo=true,
	touch_ok_attivo=true, touch_cancel_attivo=true,touch_var_Par_Lato_attivo=true;

	
	
	
final Bitmap img_toolpad; 


	{
		img_toolpad = BitmapFactory.decodeResource(getResources(), R.drawable.ic_toolpad_01);
	}
	
	/**
	 * Toolpad icon size, used to centre the icon on its anchor point.
	 */
	final int img_toolpad_dimX =img_toolpad.getWidth();
	final int img_toolpad_dimY =img_toolpad.getHeight();
	
/**
 * View state in pixels. DrawView_Margine offsets the grid and the frontal wall outline from the
 * view corner; TraslX/Y is the pan, changed by drag, pinch, auto-scroll and the selected-element
 * nudge; DrawView_Zoom is written by pinch; TraslAsseX/Y are passed as origin to the Wall mm and
 * pixel conversions.
 */
float DrawView_Margine             =10F;
float DrawView_Grid_Dim            =10F;
float DrawView_Zoom                =1F;
float DrawView_TraslX              =0F;
float DrawView_TraslY              =0F;
float DrawView_TraslAsseX          =0F;
float DrawView_TraslAsseY          =0F;
float DrawView_ScaleX              =1/DrawView_Grid_Dim;
float DrawView_ScaleY              =1/DrawView_Grid_Dim;

/**
 * Backing bitmap of canvas_shadow. Being static, a newly built DrawView replaces it for all
 * instances, and onDraw clears it to transparent at the start of each frame.
 */
public static Bitmap canvas_shadow_bmp = null;


/**
 * Decides whether onDraw paints walls, elements and camera. NON_RIDISEGNARE skips them; RIDISEGNA
 * draws them; RICALCOLA_E_RIDISEGNA runs Wall.Progetto_Ridisegna once and then drops to RIDISEGNA.
 * These constants are instance fields, so other code reaches them through a DrawView.
 */
public int ModalitaDraw=0;
public final int NON_RIDISEGNARE=0;
public final int RIDISEGNA=1;
public final int RICALCOLA_E_RIDISEGNA=2;

/**
 * Selects the overlay onDraw adds and whether onTouch pans: only TOUCH_SUL_PROGETTO pans and
 * zooms; TOUCH_INPUT_PUNTI draws point input, the two article modes draw the placement preview and
 * TOUCH_POSIZIONA_CAMERA draws camera placement.
 */
public int ModalitaTouch=0;
public final int TOUCH_SUL_PROGETTO=0;
public final int TOUCH_INPUT_PUNTI=1;
public final int TOUCH_POSIZIONA_ARTICOLO=2;
/**
 * Compared with ModalitaTouch_InputPunti, not ModalitaTouch, so its value 0 does not clash with
 * TOUCH_SUL_PROGETTO. With this input type no point-input toolbar is drawn.
 */
public final int TOUCH_INPUT_PUNTI_PARETI=0;



/**
 * Values of ModalitaTouch_InputPunti. onDraw_ModalitaTouch_DrawPoints picks rectangle, circle,
 * text, arc or camera line from it; any other value, the line type among them, draws a straight
 * segment labelled with length and angle.
 */
public final int TOUCH_INPUT_PUNTI_POSIZIONA_ARTICOLO=300;
public final int TOUCH_INPUT_PUNTI_LINEA=1;
public final int TOUCH_INPUT_PUNTI_RETTANGOLO=2;
public final int TOUCH_INPUT_PUNTI_CERCHIO=3;
public final int TOUCH_INPUT_PUNTI_TESTO=4;
/**
 * Text the TESTO input preview draws, sized by the distance between its two points.
 */
public String TOUCH_INPUT_PUNTI_TESTO_Stringa="";
public final int TOUCH_INPUT_PUNTI_ARCO=5;
public final int TOUCH_INPUT_PUNTI_QUOTA=6;
public final int TOUCH_INPUT_PUNTI_IMAGE=7;
public final int TOUCH_INPUT_PUNTI_QUOTATESTO=8;
public final int TOUCH_INPUT_RENDER_CAMERA_POS=101;
public final int TOUCH_POSIZIONA_CAMERA=202;
public final int TOUCH_ARTICOLO_SELECTED_MOVE=302;


/**
 * Point-acquisition progress. onDraw_ModalitaTouch clears InProgress in the frame where
 * NPuntiAcquisiti reaches NPuntiDaAcquisire, and the placement overlays draw the element and
 * cursor only while it is true.
 */
public boolean ModalitaTouch_InProgress=false;
public int ModalitaTouch_NPuntiDaAcquisire=0;
public int ModalitaTouch_NPuntiAcquisiti=0;
public int ModalitaTouch_InputPunti=0;
/**
 * Parallel lists of the points being entered: index i of pointsTouch_px is the screen copy of
 * index i of pointsTouch_mm, so the pixel list must be at least as long as the millimetre list.
 */
List<Point> pointsTouch_mm = new ArrayList<Point>(), pointsTouch_px = new ArrayList<Point>();

/**
 * touchState follows the gesture. touch_action_last keeps ACTION_DOWN until a drag passes 30 px or
 * a pinch moves, and then holds DRAG or ZOOM.
 */
public int touchState=0,touch_action_last=0;
/**
 * When true, check_traslation scrolls the view while the touch point sits near an edge.
 */
public boolean touchMoveInProgress=false;
/**
 * Masked action of the most recent touch event, recorded for every event in every mode.
 */
public int onTouchActionLast=0;

/**
 * The grid is drawn only while this equals RIDISEGNA, its starting value, and
 * Global.opt_Draw_ShowGrid is set.
 */
public int GRID_Modalita=1;

/**
 * View width and height cached at the start of each onDraw; helpers use them for toolbar rows, the
 * frontal flip and edge checks. Both are 0 before the first draw.
 */
public int getDimX=0,getDimY=0;


final float SelecDimRect=3F;  //dimensioni del rettangolino di selezione
final float CursorDimCircle=6F; //diametro del cerchio del cursore
final float CursorDim=20F; //metà della dimensione del cursore crociato (cioè lunghezza relativa alle asta)

	

	/**
	 * Off-screen canvas over canvas_shadow_bmp. Helpers save, transform and restore it in step
	 * with the visible canvas, so each shape occupies the same pixels in both.
	 */
	public Canvas canvas_shadow;      
	private Bitmap.Config canvas_shadow_conf = Bitmap.Config.ARGB_8888; 


	/**
	 * Makes the view its own touch and long-click listener, configures the paints once, and
	 * allocates the shadow bitmap. Global.window_dimX and window_dimY must already hold positive
	 * sizes, since Bitmap.createBitmap rejects zero or negative dimensions.
	 */
	@SuppressLint("ResourceAsColor")
	public DrawView(Context context) {
		super(context);
		
		// Focusable in touch mode, so a touch can give the view focus.
		setFocusable(true);
		setFocusableInTouchMode(true);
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
		
		// Semi-transparent green for dimension text; alpha 200 of 255 lets the drawing show
		// through.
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
		// setAlpha comes after setColor because setColor replaces the alpha too; the outline ends
		// at alpha 210.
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
		

		
		// The shadow bitmap is sized to the window, not to this view. ARGB_8888 keeps 8 bits per
		// channel, so an opaque identity colour drawn without anti-aliasing is stored as given.
		canvas_shadow_bmp= Bitmap.createBitmap(Global.window_dimX, Global.window_dimY, canvas_shadow_conf);
		canvas_shadow= new Canvas(canvas_shadow_bmp);		
	}

	
	/**
	 * While a project loads in the background it draws only a wait message and calls invalidate,
	 * which keeps asking for frames until the load flag clears. Otherwise it saves both canvases,
	 * clears the shadow, caches the view size, applies the frontal flip, refreshes geometry if
	 * asked, draws the scene and the overlay of the current ModalitaTouch, and finally unwinds
	 * both canvases to the saved counts.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// Visible area, passed to check_traslation for its edge tests.
		Rect picture_rect=canvas.getClipBounds();
		
		if(!MD_main.Progetto_File_MD_Load_BackGroud_InProgress) {

			
			int canvas_save_count,canvas_shadow_save_count;
			
			// These counts let restoreToCount at the end undo the frontal flip and any save a
			// helper left open.
			canvas_save_count = canvas.save();
			canvas_shadow_save_count = canvas_shadow.save();
			
			// Cleared every frame so the areas of moved or deleted elements do not keep old shadow
			// colours.
			if (canvas_shadow_bmp!=null) {
				canvas_shadow_bmp.eraseColor(Color.TRANSPARENT);}
			
			getDimX=getWidth();
			getDimY=getHeight();
			
			// Has to come after getDimY is set, because the flip translates by the view height.
			if (Vista_Attuale==FRONTALE)
	    	{
				onDraw_Frontale_Start(canvas);
	    	}
			
			// Recalculation happens once; later frames stay in RIDISEGNA until other code asks
			// again.
			if (ModalitaDraw == RICALCOLA_E_RIDISEGNA) {
				Wall.Progetto_Ridisegna();
				ModalitaDraw = RIDISEGNA;

			}
			
			
			if (GRID_Modalita == RIDISEGNA && Global.opt_Draw_ShowGrid) 
			{
				onDraw_Grid(canvas);
			}
			
			
			//pareti
			if (ModalitaDraw == RIDISEGNA && !MD_main.Progetto_File_MD_Load_BackGroud_InProgress) {
				// Walls first, then elements on top of them, then the camera. The camera is
				// skipped while it is being placed, because that overlay draws it itself.
				onDraw_Pareti_List(canvas);
				
				onDraw_VectEleComp_List(canvas);

				if (ModalitaTouch != TOUCH_POSIZIONA_CAMERA)
					onDraw_EleCamera(canvas,Prj.EleCamera);
			}
			
			
			// Overlays come after the scene. check_traslation may shift the pan, but walls and
			// elements have already been drawn this frame with the previous pan.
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
			
			// Unwinds every save made since the counts were taken, on both canvases.
			canvas.restoreToCount(canvas_save_count);
			canvas_shadow.restoreToCount(canvas_shadow_save_count);
		}
		else	
		{ 
			
			canvas.drawText("please wait...", 100, 100, paintMsgTesto);   
		
			// Asks for another frame so the scene appears once loading ends.
			invalidate();
		}	
	}

	/**
	 * Pans and zooms only when ModalitaTouch is TOUCH_SUL_PROGETTO; in any other mode the event
	 * goes to View.onTouchEvent. Returning true for down, pointer down, move and up keeps the rest
	 * of the gesture coming to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean touch_return = false;
		// Masking strips the pointer index bits, so a second finger compares equal to
		// ACTION_POINTER_DOWN whatever index it has.
		onTouchActionLast = event.getAction() & MotionEvent.ACTION_MASK;
		int nShadowTouched = 0;
				
		if (nShadowTouched != 0) {
		    invalidate();
		} else {
			if (ModalitaTouch == TOUCH_SUL_PROGETTO) {
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN){
					// Raw position, used only for the 30 px drag threshold below.
					eventDown.x = event.getX();
					eventDown.y = event.getY();
					// Stores the offset between finger and pan, so on move TraslX = x -
					// pointSelect.x keeps the touched content under the finger. Example: pan 50
					// and down at x 200 store 150; moving to x 260 makes the pan 110, a shift of
					// 60 like the finger.
					pointSelect.x = -DrawView_TraslX + event.getX() ;
					pointSelectAssoluto.x = -DrawView_TraslX + event.getX() ;
					pointSelectAssoluto.y = -DrawView_TraslY + event.getY() ;

					// In the frontal view the canvas is flipped and the move branch negates the Y
					// pan, so Y is stored with the pan's sign reversed. Example: TraslY 40 and
					// down at y 300 store 340; moving to y 320 gives 320 - 340 = -20, negated to
					// 20.
					if (Vista_Attuale == FRONTALE) {
						//mirror Y in quanto il sistema di riferimento è invertito
						pointSelect.y = DrawView_TraslY + event.getY() ;
					} else {
						pointSelect.y = -DrawView_TraslY + event.getY() ;
					}
					touchState = DRAG;
					touch_action_last = MotionEvent.ACTION_DOWN;
					invalidate();
					touch_return = true;
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN){
					// Pinch start. Example: zoom 2 and fingers 200 px apart store 100, so the same
					// spread later still yields zoom 2.
					eventDistance = calcDistance(event) / DrawView_Zoom;
					touchState = ZOOM;
					touch_return = true;
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE){
					if (touchState == DRAG) {
						//drag
						if ((Math.abs(event.getX() - eventDown.x) > 30) || (Math.abs(event.getY() - eventDown.y) > 30)) {
							// Only a move past 30 px on either axis marks the gesture as a drag;
							// below that, touch_action_last still holds ACTION_DOWN.
							touch_action_last = touchState;
						}

						DrawView_TraslX = event.getX() - pointSelect.x;
						DrawView_TraslY = event.getY() - pointSelect.y;
						// Flipped view: negating the pan makes the drawing follow the finger along
						// the mirrored Y axis.
						if (Vista_Attuale == FRONTALE) {
							//mirror Y in quanto il sistema di riferimento è invertito
							DrawView_TraslY = - DrawView_TraslY;
						}

						invalidate();
						touch_return = true;
					} else if (touchState == ZOOM) {
						//pinch
						touch_action_last = touchState;

						//zoom
						// eventDistance was divided by the zoom at pinch start, so this ratio is
						// the new absolute zoom and not a factor relative to the pinch start. With
						// zoom 2 and fingers 200 px apart, eventDistance is 100; spreading to 300
						// px gives zoom 3, and ZoomDeltaNorm = 3 / 2 = 1.5 is the change for this
						// move event.
						float newZoom = calcDistance(event)/ eventDistance;
						float ZoomDeltaNorm = newZoom / DrawView_Zoom;
						DrawView_Zoom = newZoom;
						// Shifts the pan by the pinch midpoint times the zoom change. Example:
						// fingers at x 200 and 400 give midpoint 300; with ZoomDeltaNorm 1.5 the
						// pan moves by -150.
						DrawView_TraslX = DrawView_TraslX - (((event.getX(0) + ((event.getX(1) - event.getX(0))/ 2) ) * (ZoomDeltaNorm - 1)));
						DrawView_TraslY = DrawView_TraslY - (((event.getY(0) + ((event.getY(1) - event.getY(0))/ 2) ) * (ZoomDeltaNorm - 1)));
						// Unlike a drag, each pinch move recomputes the project geometry before
						// invalidating.
						Wall.Progetto_Ridisegna();
						invalidate();
						touch_return = true;
					} else {
						touch_return = true;
					}
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || 
						(event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP){
					// Any finger lifting ends both drag and pinch, so moves of a remaining finger
					// are accepted but change nothing.
					touchState = NONE;
					touch_return = true;
				} else {
					// Unlisted actions, such as ACTION_CANCEL, go to the default View handling.
					touch_return = super.onTouchEvent(event);
				}
			} else {
				touch_return = super.onTouchEvent(event);
			}

		}
		return touch_return;
	}	
	
	/**
	 * Mirrors Y on both canvases: after translate(0, height) and scale(1, -1), y 0 maps to the
	 * bottom edge and y 100 to 100 px above it. It pushes one save on each canvas, which
	 * onDraw_Frontale_End or onDraw's restoreToCount must pop.
	 */
	private void onDraw_Frontale_Start(Canvas canvas) {
		//mirror verticale sup.y<->inf.y
		canvas.save();
		canvas.translate(0, getDimY);
		canvas.scale(1,-1);
		canvas_shadow.save();
		canvas_shadow.translate(0, getDimY);
		canvas_shadow.scale(1,-1);

	}

	/**
	 * Pops one save from each canvas. It undoes the flip only when nothing else was saved after
	 * it, so callers use it right after their own restores, for instance to draw toolbars
	 * unflipped.
	 */
	private void onDraw_Frontale_End(Canvas canvas) {
		canvas.restore();
		canvas_shadow.restore();
	}
	
	/** Determine the space between the first two fingers */
	private float calcDistance(MotionEvent event) {
		// Uses only pointers 0 and 1, so at least two fingers must be down; it runs on
		// pointer-down and on moves while touchState is ZOOM.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/** Calculate the mid point of the first two fingers */
	private void calcMidpoint(float POINT, float POINT2, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		x /= 2;
		y /= 2;
	}
	
    /**
     * While touchMoveInProgress is set, nudges the pan by 1.5% of the view size each call when the
     * touch point is near an edge. The side and top bands are img_icons_dimx wide and the bottom
     * band twice that, leaving room for the toolbar row. Example: a height of 1000 px moves the Y
     * pan 15 px per call. The frontal view reverses the Y direction because its axis is flipped.
     */
    private void check_traslation(Rect clipBounds) {
    	if (touchMoveInProgress == true) {
    		//touch
	    	float margine = img_icons_dimx;
	    	float traslazione = 0.015f;
    		if (Vista_Attuale == PIANTA){
        		if (pointSelectAssoluto.y > clipBounds.bottom - (2 * margine)){
        			DrawView_TraslY = DrawView_TraslY - (getDimY * traslazione);
        		}
        		if (pointSelectAssoluto.y < margine) {
        			DrawView_TraslY = DrawView_TraslY + (getDimY * traslazione);
        		}
	    	} else if (Vista_Attuale == FRONTALE){
        		if (pointSelectAssoluto.y > clipBounds.bottom - (2 * margine)){
        			DrawView_TraslY = DrawView_TraslY + (getDimY * traslazione);
        		}
        		if (pointSelectAssoluto.y < margine) {
        			DrawView_TraslY = DrawView_TraslY - (getDimY * traslazione);
        		}
	    	}
    		if (pointSelectAssoluto.x > clipBounds.right - margine){
    			DrawView_TraslX = DrawView_TraslX - (getDimX * traslazione);
    		}
    		if (pointSelectAssoluto.x < margine){
    			DrawView_TraslX = DrawView_TraslX + (getDimX * traslazione);
    		}
    	}
    }
    
    /*
     * Draw a dimension line with its text.
     */
    private void Draw_Quota_Ang(float mpunto_mmX, float mpunto_mmY, float dist_mm, float angoloMmX, String Testo, float diffY, int nParete, Paint paIn, Paint paTesto, Canvas canvas) {
    	//coordinate punto di inizio quota
    	Point mpuntoTraslDist = new Point();
    	// Draws a dimension: two end ticks, a line between them and centred text. The start point
    	// in mm is pushed sideways by diffY at a right angle to angoloMmX, converted to pixels for
    	// wall nParete, and the canvas is moved there and rotated; length, tick lengths and text
    	// size are converted from mm with origin 0. The paint's text size and alignment are set
    	// back before returning, so callers can share paints.
    	float angle;
    	PointCart mpuntoTraslDistCart;
    	
    	angle = -90.0f;
    	// The sign of diffY picks which of the two right angles to angoloMmX the sideways offset
    	// uses.
    	if (diffY < 0)   angle = 90.0f;
    	
    	mpuntoTraslDistCart = Wall.CoordPolACart(diffY, angoloMmX + angle);
    	mpuntoTraslDist.x = mpuntoTraslDistCart.x + mpunto_mmX;
    	mpuntoTraslDist.y = mpuntoTraslDistCart.y + mpunto_mmY;

    	float distance = dist_mm;
    	
    	float angoloPar; 
    	
		// Converted with nParete, which also decides the extra wall rotation just below.
		Point mpunto = Wall.conv_mm_to_px_Point_Wall(mpuntoTraslDist, nParete);

		// In the plan view a dimension tied to a valid wall, 1 to Pareti_NTot, also turns by that
		// wall's AngoloAsseX; wall 0, an out-of-range number or the frontal view add nothing.
		if (Vista_Attuale == PIANTA && nParete > 0 && nParete <= Wall.Pareti_NTot){
			angoloPar = Wall.Pareti(nParete).AngoloAsseX;
		} else {
			angoloPar = 0.0f;
		}
    	
    	angoloMmX = angoloMmX + angoloPar;

    	//large axes
    	float large = Wall.conv_mm_to_px_X(0, distance);
    	
    	//distanza linea verticale
    	float y_sopra;
    	
    	// Ticks run diffY - 20 mm to one side of the line and 20 mm to the other. Example: diffY
    	// 50 gives 30 mm one way and 20 mm the other.
    	y_sopra = diffY - 20;
    	y_sopra = Wall.conv_mm_to_px_X(0, y_sopra);
    	
    	float y_sotto;    	
    	y_sotto = 20;
    	y_sotto = Wall.conv_mm_to_px_X(0, y_sotto);
    	
    	float TextSize_old; 
		TextSize_old = paTesto.getTextSize();
    	// The paint's text size times 5 is taken as millimetres and converted, so the text scales
    	// with zoom; a size 7 paint becomes 35 mm high.
    	float TextSize_px = Wall.conv_mm_to_px_X(0, TextSize_old * 5);
    	
    	// Translate first, then rotate, so the rotation turns around the dimension's start.
    	canvas.save();
    	canvas.translate(mpunto.x, mpunto.y);
    	//disegno primitive
    	canvas.rotate(angoloMmX);    	
		paTesto.setTextSize(TextSize_px);
		Paint.Align TextAlign_old = paTesto.getTextAlign();
		paTesto.setTextAlign(Paint.Align.CENTER);
    	
    	//verticali
    	canvas.drawLine(0, -y_sotto, 0, y_sopra, paIn);
    	//orizzontale
    	canvas.drawLine(0, 0, large, 0, paIn);
    	canvas.drawLine(large, -y_sotto, large, y_sopra, paIn);
    	// Flips only the text back in the frontal view so it reads upright on the mirrored canvas;
    	// the lines are already drawn.
    	if (Vista_Attuale == FRONTALE){
	    	//mirror Y sup.y<->inf.y
	    	canvas.scale(1, -1);
    	}
		// Text is centred on the middle of the line because alignment was forced to CENTER.
		canvas.drawText(Testo, large / 2, 0, paTesto);
    	
    	//restore matrix
    	canvas.restore();
    	// Sets the shared paint back for the next caller.
    	paTesto.setTextSize(TextSize_old);
    	paTesto.setTextAlign(TextAlign_old);
	}

	/**
	 * Variant that first turns the start point around a pivot: the point minus the pivot goes to
	 * polar form, PosizioneRotazioneAngolo is added to its angle, and the result plus the pivot is
	 * passed on. Example: a point 100 mm from the pivot at 0 degrees, turned by 90, ends 100 mm
	 * from the pivot at 90 degrees.
	 */
	private void Draw_Quota_Ang(float mpunto_mmX, float mpunto_mmY, float dist_mm, float angoloMmX, float PosizioneRotazioneAngolo, float PosizioneRotazioneMmX, float PosizioneRotazioneMmY, String Testo, float diffY, int nParete, Paint paIn, Paint paTesto, Canvas canvas) {
		PointCart mpuntoTraslDistCart;
		PointPol mpuntoTraslPPol;
		
		mpuntoTraslDistCart = new PointCart();
		mpuntoTraslDistCart.x = mpunto_mmX - PosizioneRotazioneMmX;
		mpuntoTraslDistCart.y = mpunto_mmY - PosizioneRotazioneMmY;

		//CALCOLO DISTANZA E ANGOLO.
		mpuntoTraslPPol = Wall.CoordCartAPol(mpuntoTraslDistCart.x, mpuntoTraslDistCart.y);
		//rotazione attorno al punto di rotazione.
		mpuntoTraslPPol.angolo = mpuntoTraslPPol.angolo + PosizioneRotazioneAngolo;
		
		//re-traslo
		mpuntoTraslDistCart = Wall.CoordPolACart(mpuntoTraslPPol.lunghezza, mpuntoTraslPPol.angolo);
		
		Draw_Quota_Ang(PosizioneRotazioneMmX + mpuntoTraslDistCart.x, PosizioneRotazioneMmY + mpuntoTraslDistCart.y, dist_mm, angoloMmX, Testo, diffY, nParete, paIn, paTesto, canvas);
		
	} 
	
	/**
	 * The plan view walks all elements, each then checked for its plan bit; the frontal view draws
	 * only those on the current wall.
	 */
	private void onDraw_VectEleComp_List(Canvas canvas) {
		if (Vista_Attuale == PIANTA){
			onDraw_VectEleComp_List_Pianta(canvas);
        } else if (Vista_Attuale == FRONTALE){
    		onDraw_VectEleComp_List_Frontale(canvas, Wall.Parete_Attuale);
        }
	}

	/**
	 * Numbers elements from 1 in list order; this number becomes the element's shadow colour, so
	 * reordering Prj.VectEleComp_List changes every identity. A selection index of 0 means nothing
	 * is selected; the selected element is drawn again last so its highlight and toolbar lie on
	 * top.
	 */
	private void onDraw_VectEleComp_List_Pianta(Canvas canvas) {
		int VectElecompNProg = 0;
	    for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
	    	VectElecompNProg++;
	    	onDraw_VectEleComp_Pianta(VectEleCompI, canvas, VectElecompNProg);
	    }
	    //Selected Element Index: bring to front
	    if (Prj.VectEleComp_Selected_Index != 0){

    		onDraw_VectEleComp_Selected_Pianta(canvas, Prj.VectEleComp(Prj.VectEleComp_Selected_Index));
	    	
	    }
	}

	/**
	 * Plan drawing of one element. The Calc call fills the Prj pixel statics read by each later
	 * step. An image is drawn through a matrix; without one, an element with no Simboli gets a
	 * nominal-size rectangle. Simboli commands, optional dimension lines and the toolpad icon
	 * follow.
	 */
	private void onDraw_VectEleComp_Pianta(VectEleComp_Def VectEleCompI, Canvas canvas, final int VectElecompNProg) {
		// Check VectEleCompI.ViewType against the plan view type (bit-wise AND)
		if ((VectEleCompI.ViewType & Prj.VIEWTYPE_PIANTA) == 0) {
			return;
		}
		
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		
		//BITMAP DISEGNA IMMAGINE
		if (VectEleCompI.Bitmap_Immagine_PN != null) {
			Matrix gfxMatrix = new Matrix();

			//check drawmode Sx-Dx
			// Mirrored variant: flip horizontally, then shift right by the image width to bring it
			// back into place.
			if (VectEleCompI.Varianti.contains("PAR_Lato=1")) {
				gfxMatrix.postScale(-1, 1);
				gfxMatrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Bitmap_Immagine_PN.getWidth()) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 0);
			}
			// Scales by the element scale times opt_Immagini_inSampleSize times 4; post-operations
			// apply in call order, so the mirror shift above is scaled too.
			gfxMatrix.postScale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX * Global.opt_Immagini_inSampleSize * 4, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY * Global.opt_Immagini_inSampleSize * 4);
			// Moves the element's relative origin to 0,0 so the rotation below turns around it.
			gfxMatrix.postTranslate(-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, -Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
			// Rotates by the element rotation plus 0.1 degree, then moves to the element's pixel
			// position.
			gfxMatrix.postRotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione + 0.1f);
			gfxMatrix.postTranslate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
			
			canvas.drawBitmap(VectEleCompI.Bitmap_Immagine_PN, gfxMatrix, paintElementi);
			// The shadow image is a tinted copy coloured by -VectElecompNProg; bitmap_colorImage
			// allocates a new bitmap on each call, so once per imaged element per frame.
			canvas_shadow.drawBitmap(bitmap_colorImage(VectEleCompI.Bitmap_Immagine_PN, -VectElecompNProg), gfxMatrix, new Paint());
		} else {

			// Fallback only when there is neither an image nor Simboli.
			if (VectEleCompI.Simboli.length() == 0){
				onDraw_VectEleComp_NoPNG_Pianta(canvas, VectEleCompI);
				onDraw_VectEleComp_NoPNG_shadow_Pianta(canvas_shadow, VectEleCompI, VectElecompNProg);
			}
		}
		
		// Simboli are drawn whether or not an image was drawn, on both canvases.
		if (VectEleCompI.Simboli.length() != 0){
			onDraw_VectEleComp_Simboli_Elabora(canvas, VectEleCompI);
			onDraw_VectEleComp_shadow_Simboli_Elabora(canvas_shadow, VectElecompNProg);
		}
		
		//QUOTATURA.
		if (VectEleCompI.QuoteDimX == 1){
			// Width dimension along the element, turned with it around OrigineX, OrigineZ. The
			// offset grows with height: OrigineY 400 gives 50 + 50 = 100 mm.
			Draw_Quota_Ang(VectEleCompI.OrigineRelX(), VectEleCompI.OrigineRelZ(), VectEleCompI.Box.DimX, VectEleCompI.Rotazione, VectEleCompI.Rotazione, VectEleCompI.OrigineX, VectEleCompI.OrigineZ, Global.um_umatt_toString(VectEleCompI.Box.DimX, false), 50 + (VectEleCompI.OrigineY / 8), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
		}
		if (VectEleCompI.QuoteDimZ == 1){
			// Depth dimension, starting at the element's right edge and turned a further 90
			// degrees.
			Draw_Quota_Ang(0 + (VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX), VectEleCompI.OrigineRelZ(), VectEleCompI.Box.DimZ, VectEleCompI.Rotazione + 90, VectEleCompI.Rotazione, VectEleCompI.OrigineX, VectEleCompI.OrigineZ, Global.um_umatt_toString(VectEleCompI.Box.DimZ, false), 50, VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
		}
		
		// Distances to the wall ends are drawn only for an element on a valid wall. Example with
		// LungParete 3000, OrigineRelX 1000 and DimX 600: left 1000, or 1300 with DaCx; right 3000
		// - 1600 = 1400, or 1700 with DaCx. The offset is 100 plus OrigineRelY/8 mm.
		if (VectEleCompI.Parete > 0 && VectEleCompI.Parete <= Wall.Pareti_NTot){
			//DISEGNA QUOTE ALLA PARETE: LATERALI, CENTRATE OL CTR
			if (VectEleCompI.QuoteWallSx == 1 && VectEleCompI.QuoteWallDaCx == 0){
				Draw_Quota_Ang(0, 0, VectEleCompI.OrigineRelX(), 0, Global.um_umatt_toString(VectEleCompI.OrigineRelX(), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
			if (VectEleCompI.QuoteWallSx == 1 && VectEleCompI.QuoteWallDaCx == 1){
				Draw_Quota_Ang(0, 0, VectEleCompI.OrigineRelX() + (VectEleCompI.Box.DimX / 2), 0, Global.um_umatt_toString(VectEleCompI.OrigineRelX() + (VectEleCompI.Box.DimX / 2), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
			if (VectEleCompI.QuoteWallDx == 1 && VectEleCompI.QuoteWallDaCx == 0){
				Draw_Quota_Ang(VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX, 0, Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX), 0, Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
			if (VectEleCompI.QuoteWallDx == 1 && VectEleCompI.QuoteWallDaCx == 1){
				Draw_Quota_Ang(VectEleCompI.OrigineRelX() + (VectEleCompI.Box.DimX / 2), 0, Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX()+ (VectEleCompI.Box.DimX / 2)), 0, Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX()+ (VectEleCompI.Box.DimX / 2)), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
		}
			
		// Toolpad icon: centred by half its size, moved to the box's front middle for BOXFRONT or
		// its centre for BOXCENTER, else left at the origin, then taken through the same shift,
		// rotation and placement as the image but without the element scale, so it keeps its pixel
		// size.
		if (Global.opt_Ele_ShowCircle){	
			//icona toolpad
			Matrix gfxMatrix = new Matrix();
			gfxMatrix.postTranslate(-img_toolpad_dimX / 2, -img_toolpad_dimY / 2);
			if (VectEleCompI.ToolPadType == Prj.TOOLPAD_BOXFRONT) {
				//toolpad in basso al centro
				gfxMatrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Box.DimX / 2), Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimZ));
			} else if (VectEleCompI.ToolPadType == Prj.TOOLPAD_BOXCENTER) {
				//toolpad al centro
				gfxMatrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Box.DimX / 2), Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimZ / 2));
			}
			gfxMatrix.postTranslate(- Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, - Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
			gfxMatrix.postRotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
			gfxMatrix.postTranslate(+ Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, + Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
			canvas.drawBitmap(img_toolpad, gfxMatrix, paintElementi);
		}
	}

	/**
	 * Runs the element's Simboli text: each CRLF-separated line is trimmed, its first word matched
	 * case-insensitively against the command names, and the rest split on single spaces into
	 * numbers for a drawing helper. Lines with an unknown or empty first word are ignored. The pen
	 * colour is switched to Draw_PenColor for the whole run and set back at the end.
	 */
	private void onDraw_VectEleComp_Simboli_Elabora(Canvas canvas, VectEleComp_Def VectEleCompI) {
		// Different line-draw colour.
		final int paintElementiExt_ColorOld = paintElementiExt.getColor();
		
		paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
		
		String[] comandi = VectEleCompI.Simboli.split(CrLf);
		for (int nCmd = 0; nCmd < comandi.length; nCmd++) {
			//Prendo singolo comando: nome e parametri
			String[] comando = comandi[nCmd].trim().split(" ", 2);
			//comando[0]	nome del comando
			//comando[1] 	sono i Parametri di comando[0]
			if (comando[0].compareToIgnoreCase("LineaPP") == 0 || comando[0].compareToIgnoreCase("LineaP") == 0 || comando[0].compareToIgnoreCase("LineaP2D") == 0) {
				// Two spaces in a row leave an empty field, which Float.valueOf rejects with
				// NumberFormatException.
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_LineaP(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]), Float.valueOf(par[4]), Float.valueOf(par[5]));
			} else if (comando[0].compareToIgnoreCase("RetP") == 0 || comando[0].compareToIgnoreCase("Ret2D") == 0) {
				String[] par = comando[1].trim().split(" ");
				// Fields are read out of order: for RetP 0 0 600 400 0 50 the helper gets x 0, y
				// 0, z 0, dimx 600, dimy 400, dimz 50.
				onDraw_cmd_Rettangolo(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[4]), Float.valueOf(par[2]), Float.valueOf(par[3]), Float.valueOf(par[5]));
			} else if (comando[0].compareToIgnoreCase("EllipseP") == 0 || comando[0].compareToIgnoreCase("Ellipse2D") == 0) {
				String[] par = comando[1].trim().split(" ");
				// Field 2 is the radius and field 4 the z; field 3 is not read.
				onDraw_cmd_Cerchio(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]), Float.valueOf(par[4]), Float.valueOf(par[2]));
			} else if (comando[0].compareToIgnoreCase("Arco3PP") == 0 || comando[0].compareToIgnoreCase("Arco3P") == 0 ) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_Arco(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]), Float.valueOf(par[4]), Float.valueOf(par[5]));
			} else if (comando[0].compareToIgnoreCase("Testo2DP") == 0 || comando[0].compareToIgnoreCase("Testo2D") == 0 ) {
				// A limit of 4 keeps any spaces inside the text in its last field.
				String[] par = comando[1].trim().split(" ", 4);
				onDraw_cmd_Testo(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]), Float.valueOf(par[1]), Float.valueOf(par[2]), par[3]);
			} else if (comando[0].compareToIgnoreCase("MisuraP") == 0 || comando[0].compareToIgnoreCase("Misura2D") == 0 ) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_Quota(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]));
			} else if (comando[0].compareToIgnoreCase("MisuraPTxt") == 0 || comando[0].compareToIgnoreCase("Misura2DTxt") == 0 ) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_QuotaTesto(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]));
			}     
		}

			// Sets the pen colour back for later users of paintElementiExt.
			paintElementiExt.setColor(paintElementiExt_ColorOld);
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * NB VectEleComp_shadow_Simboli_Elabora = come VectEleComp_Simboli_Elabora ma che crea il codice per l'immagine shadow
	 * Comandi elaborati:
	 * -LineaPP
	 * -LineaP
	 * -LineaP2D
	 * -RetP
	 * -Ret2D
	 * -EllipseP
	 * -Ellipse2D
	 * -Arco3PP
	 * -Arco3P
	 * -Testo2DP
	 * -Testo2D
	 * -MisuraP
	 * -Misura2D
	 * -MisuraPTxt
	 * -Misura2DTxt	
	 * @param canvas
	 * @param VectElecompNProg	serve per colorare lo shadow
	 */		
	private void onDraw_VectEleComp_shadow_Simboli_Elabora(Canvas canvas, int VectElecompNProg) {
		// Shadow twin of the Simboli runner. It fetches the element again by its 1-based list
		// position, so the caller must pass the same count used for the visible drawing. Each
		// command is drawn with one paint coloured -VectElecompNProg and a width of 20 instead of
		// 1 or 2, giving thin strokes a wider area in the shadow; text and dimensions use the same
		// paint.
		String[] par;
		
		final VectEleComp_Def VectEleCompI= Prj.VectEleComp(VectElecompNProg);
		
		//il colore dello shadow (-NProg) lega ciò che viene disegnato all'elemento che rappresenta
		Paint paint = new Paint();		
		paint.setColor(-VectElecompNProg);
		paint.setStyle(Paint.Style.STROKE);		
		paint.setTextSize(12);
		paint.setStrokeWidth(2);

		//Inizio elaborazione comandi memorizzati nella stringa simboli
		String[] Simboli = VectEleCompI.Simboli.split(CrLf);
		for (int nCmd=0; nCmd<Simboli.length;nCmd++) {
			String[] comando = Simboli[nCmd].trim().split(" ",2);	//nome comando e resto dei parametri
			
			if (comando[0].compareToIgnoreCase("LineaPP")==0 || comando[0].compareToIgnoreCase("LineaP")==0 || comando[0].compareToIgnoreCase("LineaP2D")==0) {	//LineaP X,Y,Z,DimX,DimY,DimZ
				par = comando[1].trim().split(" ");
				onDraw_cmd_LineaP(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]), Float.valueOf(par[4]),Float.valueOf(par[5]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("RetP")==0 || comando[0].compareToIgnoreCase("Ret2D")==0) {	//RetP X,Y,DimX,DimY,Z,DimZ
				par = comando[1].trim().split(" ");
				onDraw_cmd_Rettangolo(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[4]),Float.valueOf(par[2]),Float.valueOf(par[3]),Float.valueOf(par[5]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("EllipseP")==0 || comando[0].compareToIgnoreCase("Ellipse2D")==0) {	//EllipseP X,Y,Raggio,unused,Z
				par = comando[1].trim().split(" ");	
				onDraw_cmd_Cerchio(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[4]),Float.valueOf(par[2]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("Arco3PP")==0 || comando[0].compareToIgnoreCase("Arco3P")==0) {	//Arco3PP X1,Y1,X2,Y2,X3,Y3
				par = comando[1].trim().split(" ");	
				onDraw_cmd_Arco(canvas,VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]),Float.valueOf(par[4]),Float.valueOf(par[5]), paint, 20);				
			} else if (comando[0].compareToIgnoreCase("Testo2DP")==0 || comando[0].compareToIgnoreCase("Testo2D")==0) {	//Testo2DP X,YZ,Dim,Testo
				par = comando[1].trim().split(" ",4);	//il testo può contenere spazi
				onDraw_cmd_Testo(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[1]),Float.valueOf(par[2]),par[3],paint, 20);
			} else if (comando[0].compareToIgnoreCase("MisuraP")==0 || comando[0].compareToIgnoreCase("Misura2D")==0) {					
				par = comando[1].trim().split(" ");
				// Shadow dimensions use their own variants, which pass this paint for both line
				// and text.
				onDraw_cmd_Quota_shadow(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("MisuraPTxt")==0 || comando[0].compareToIgnoreCase("Misura2DTxt")==0) {				
				par = comando[1].trim().split(" ");
				onDraw_cmd_QuotaTesto_shadow(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]), paint, 20);
			}
		}
		
	}

	
	//----------------------------------------------------------------------------------------------
	/**
	 * Visualizza ele componente selezionato considerando le coordinate xz, con la barra delle operazioni
	 * Pianta
	 * @param canvas
	 * @param VectEleCompI
	 */		
	
	private void onDraw_VectEleComp_Selected_Pianta(Canvas canvas, VectEleComp_Def VectEleCompI) {
	       
		// Highlights the selected element and draws its toolbar: a filled box over the element, a
		// row of five icons above it with a title, and a link icon under the row. Each of the five
		// icons also gets a filled rectangle of its own fixed colour in canvas_shadow, under the
		// same transform. Afterwards, if the element sits too close to a view edge, the pan moves
		// by half the overshoot and invalidate asks for another frame.
		int NToOp;
		float trasla_posY;
		float spazioImm;
		float posX, posY;
		float img_icons_ondraw_dim;
		boolean cambiataTraslazione=false;
		
		//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		canvas.save();		
		canvas_shadow.save();
		
		//evidenzio l'oggetto con un rettangolo
		RectF rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		// Box size in the element's unscaled units: dividing by the scale here is undone by the
		// canvas scale below.
		rect.right = Wall.conv_mm_to_px_X(0, VectEleCompI.Box.DimX) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
		rect.bottom =  Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimZ) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
				
		//posizionamento
		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
		canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
		canvas.translate(-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, -Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		
		//disegno il rettangolo di contorno dell elemento				
		canvas.drawRect(rect, paintElementiSelected);
		
		//shadow
		Paint paintShadow = new Paint();		
		paintShadow.setStyle(Paint.Style.FILL);
    	paintShadow.setStrokeWidth(0);
		// Same chain on the shadow canvas so the icon rectangles land on the same pixels.
		canvas_shadow.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
		canvas_shadow.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
		canvas_shadow.translate(-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, -Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
		canvas_shadow.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
				
		//Operazioni
			//numero op utilizzate nel drawmap
		NToOp = 5;
			//Icone + spaziatura
		img_icons_ondraw_dim = (float) (img_icons_dimx*0.90);	//<- il 90% rispetto all immagine
		// Icons are 90% of img_icons_dimx with 20% of that between them. Example with
		// img_icons_dimx 80: 72 px icons and 14.4 px gaps, a row of 5 x 72 + 4 x 14.4 = 417.6 px
		// centred on the box middle.
		spazioImm = (float) (img_icons_ondraw_dim*0.20);	//<- in mezzo 20%	
			//immagini delle NToOp operazioni
		posX = ((rect.right/2) *Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX) - ((NToOp*img_icons_ondraw_dim + 4*spazioImm) / 2);
			//trovo la posZ piu bassa
		trasla_posY = 0;
		// A negative DimZ extends the box upward, so the row is raised above that edge.
		if(VectEleCompI.Box.DimZ<0) {
			trasla_posY = Wall.conv_mm_to_px_Y(0,VectEleCompI.Box.DimZ);			
		}			
		// The row sits one icon height above the box top.
		posY = -img_icons_ondraw_dim+trasla_posY;
			//definisco il rect per lo sfondo
		RectF rectSfondo = new RectF(posX,posY,(NToOp*img_icons_ondraw_dim)+posX+4*spazioImm,posY+img_icons_ondraw_dim);
		RectF rectOp = new RectF(posX,posY,posX+img_icons_ondraw_dim,posY+img_icons_ondraw_dim);
			//annullo la scala dell'oggetto per le icone
		canvas.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, 1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		canvas_shadow.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, 1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);

		
		
		//disegno rettangolo di sfondo per fare capire che quelle sono le op
		canvas.drawRect(rectSfondo, paintElementiSelected);	
			
		//titolo
		canvas.drawText((VectEleCompI.CodiceArticolo+VectEleCompI.Descrizione),((rect.right/2) *Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX),posY-4,paintElementiSelectedTitolo);						
		
		//1-MOVE
	    canvas.drawBitmap(img_mnu_move, null, rectOp, paintTools) ;
		//shadow		
		paintShadow.setColor(-1001003);
		// Each icon's shadow rectangle uses a distinct fixed colour; order and colours match the
		// frontal toolbar.
		canvas_shadow.drawRect(rectOp, paintShadow);
	    //2-COPY
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    // Next slot: one icon width plus one gap to the right.
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_copy, null, rectOp, paintTools) ;
		//shadow
		paintShadow.setColor(-1001016);
		canvas_shadow.drawRect(rectOp, paintShadow);	    
		//3-SCHEDA
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_scheda, null, rectOp, paintTools) ;
		//shadow
		paintShadow.setColor(-1001004);
		canvas_shadow.drawRect(rectOp, paintShadow);	    
	    //4-CANCELLA
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_cancella, null, rectOp, paintTools) ;	    
		//shadow
		paintShadow.setColor(-1001001);
		canvas_shadow.drawRect(rectOp, paintShadow);	    	    
	    //5-MENU AVANZATO
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_menuadv, null, rectOp, paintTools) ;
		//shadow
		paintShadow.setColor(-1001002);
		canvas_shadow.drawRect(rectOp, paintShadow);	    	    	    

		//Icona collegamento sotto la barra
		rectOp.left = ((rect.right/2) *Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX)-img_icons_ondraw_dim/2;
	    // The link icon is centred on the box middle, one row below the toolbar.
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    rectOp.top = posY+img_icons_ondraw_dim;
	    rectOp.bottom = rectOp.top+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_link, null, rectOp, paintTools);		
		
		
  		//FINE disegno immagine
		canvas.restore();
		// Transforms are undone before the edge checks, which work in plain screen pixels.
		canvas_shadow.restore();
		
		//Se l'oggetto + icone esce dal bordo dello schermo (sopra, sotto, a sinistra o a destra)
		//riposiziono l'immagine in modo che si possano sempre usare
		if((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY)<img_icons_ondraw_dim) {
			// Moves the pan by half the shortfall. Example: icons of 72 px and the element top at
			// 30 px move TraslY by (72 - 30) / 2 = 21.
			DrawView_TraslY = DrawView_TraslY + (img_icons_ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY))/2;
			cambiataTraslazione = true;
		}
		if((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY)>(getDimY-img_icons_ondraw_dim)) {
			DrawView_TraslY = DrawView_TraslY - ((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY)-(getDimY-img_icons_ondraw_dim))/2;
			cambiataTraslazione = true;
		}

		// Horizontal checks use the element's centre, from half its nominal width.
		if(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2<img_icons_ondraw_dim) {
			DrawView_TraslX = DrawView_TraslX + (img_icons_ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2))/2;
			cambiataTraslazione = true;
		}
		if(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2>(getDimX-img_icons_ondraw_dim)) {
			DrawView_TraslX = DrawView_TraslX - ((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2)-(getDimX-img_icons_ondraw_dim))/2;
			cambiataTraslazione = true;
		}
		// Each pass moves by half the remaining overshoot and asks for another frame.
		if(cambiataTraslazione==true) {
			invalidate();
		}
	}	
	
	
	//----------------------------------------------------------------------------------------------
	/**
	 * Visualizza ele componente senza utilizzare simboli considerando le coordinate xz
	 * Vista pianta
	 * @param canvas
	 * @param VectEleCompI
	 */		
	private void onDraw_VectEleComp_NoPNG_Pianta(Canvas canvas, VectEleComp_Def VectEleCompI) {
		//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		// Nominal-size outline for an element without image or symbols. The order here is
		// translate to position plus relative X and minus relative Y, scale, then rotate, so the
		// rotation turns around the rectangle's corner after scaling.
		canvas.save();
		
		//evidenzio l'oggetto con un rettangolo delle dimensioni nominali
		RectF rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		rect.right = Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
		rect.bottom =  Wall.conv_mm_to_px_Y(0, VectEleCompI.DimNominaleZ) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
				
		//posizionamento
		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
		
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);		
				
		canvas.drawRect(rect, paintElementi);
		
		canvas.restore();
	}	

	//----------------------------------------------------------------------------------------------
	/**
	 * Visualizza ele componente senza utilizzare simboli considerando le coordinate xz con ombra
	 * Vista pianta
	 * @param canvas	canvas shadow
	 * @param VectEleCompI
	 * @param VectElecompNProg	SERVE PER COLORARE SHADOW
	 */		
	private void onDraw_VectEleComp_NoPNG_shadow_Pianta(Canvas canvas, VectEleComp_Def VectEleCompI, int VectElecompNProg) {
		//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		// Same rectangle and transform as the plan outline, so the two align; a new Paint's
		// default FILL style fills the whole area with the identity colour, while the visible one
		// only strokes the edge.
		canvas.save();
		
		//evidenzio l'oggetto con un rettangolo delle dimensioni nominali
		RectF rect = new RectF();
		Paint paint = new Paint();	//shadow paint
		paint.setStrokeWidth(0);
		//colore = -NProg per identificare l'elemento nell'immagine shadow
		paint.setColor(-VectElecompNProg);		
				
		rect.left = 0;
		rect.top = 0;
		rect.right = Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
		rect.bottom =  Wall.conv_mm_to_px_Y(0, VectEleCompI.DimNominaleZ) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
				
		//posizionamento
		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);		

		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
		
		canvas.drawRect(rect, paint);

		canvas.restore();
	}


	//----------------------------------------------------------------------------------------------
	//E.C. a seconda della vista
	private void onDraw_EleCamera(Canvas canvas, EleCamera_Def EleCameraI) {
		//a seconda della proiezione attuale richiamo..
		if(Vista_Attuale==PIANTA) {	//Pianta
			// The plan view shows the camera from above, the frontal view its frame on the current
			// wall.
			onDraw_EleCamera_Pianta(canvas, EleCameraI);
		} else if(Vista_Attuale==FRONTALE) {	//Frontale
			onDraw_EleCamera_Frontale(canvas, EleCameraI);
		}
	}	
	//E.C. Pianta
	private void onDraw_EleCamera_Pianta(Canvas canvas, EleCamera_Def EleCameraI) {
		//Determino se visualizzare or not la img
		if(Global.opt_Camera_ShowCircle==true && (EleCameraI.LocX!=0 || EleCameraI.LocY!=0 || EleCameraI.LocZ!=0 
												  || EleCameraI.FocusX!=0 || EleCameraI.FocusY!=0 || EleCameraI.FocusZ!=0)) {
			
			//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
			Prj.EleCamera_Calc_posPixel_da_posXZ(EleCameraI);
			
			//uso sfumatura da individuazione FOV
			paintEleCamera.setAlpha(50);
			//disegno linea camera->focus
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusX, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusZ, paintEleCamera);
			// Draws only when the camera option is on and at least one coordinate is non-zero. The
			// line to the focus is faint at alpha 50; the two field-of-view edges and the icon use
			// 200, and paintEleCamera keeps alpha 200 afterwards.
			paintEleCamera.setAlpha(200);
			//disegno le 2 linee del triangolo
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT1X, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT1Z, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT2X, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT2Z, paintEleCamera);
			
			//posiziona l'oggetto
			canvas.save();			
			//Angolazione
			PointPol pointPolC;
			// Angle from camera to focus in pixel coordinates, used to point the icon toward the
			// focus.
			pointPolC = Wall.CoordCartAPol(Prj.EleCamera_Calc_posPixel_da_posXZ_FocusX-Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusZ-Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ);			
			
			//posizionamento
			canvas.translate(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ);
			canvas.rotate(pointPolC.angolo);
			// Offset by half its size so it is centred on the camera position.
			canvas.drawBitmap(img_camera_top, -img_camera_top_dimX/2, -img_camera_top_dimY/2, paintEleCamera);
			canvas.restore();	
		}			
	}

	/**
	 * Frontal camera: returns when the option is off or all six coordinates are 0, so an unset
	 * camera is hidden. Otherwise the Calc call fills the frontal pixel statics and sets
	 * Matematica.EleCamera_calcFrontViewOk; only when that flag is true does it draw the frame
	 * ABCD, its translucent fill, rays to its corners, the line and rings at the focus, and the
	 * back icon.
	 */
	private void onDraw_EleCamera_Frontale(Canvas canvas, EleCamera_Def EleCameraI) {
		if(Global.opt_Camera_ShowCircle==false){return;} 
		if (EleCameraI.LocX == 0 && EleCameraI.LocY == 0 && EleCameraI.LocZ == 0 &&  EleCameraI.FocusX == 0 && EleCameraI.FocusY == 0 && EleCameraI.FocusZ == 0){return;} 
		Prj.EleCamera_Calc_posPixel_da_posXY(EleCameraI);


		if (Matematica.EleCamera_calcFrontViewOk){
			/* Contorno del quadrilatero ABCD */
			paintEleCamera.setAlpha(220);
			// drawLines takes four floats per segment, so these 16 values are the edges AB, BC, CD
			// and DA.
			float[] pts={
					Prj.EleCamera_Calc_posPixel_da_posXY_PointAX,Prj.EleCamera_Calc_posPixel_da_posXY_PointAY,Prj.EleCamera_Calc_posPixel_da_posXY_PointBX,Prj.EleCamera_Calc_posPixel_da_posXY_PointBY,
					Prj.EleCamera_Calc_posPixel_da_posXY_PointBX,Prj.EleCamera_Calc_posPixel_da_posXY_PointBY,Prj.EleCamera_Calc_posPixel_da_posXY_PointCX,Prj.EleCamera_Calc_posPixel_da_posXY_PointCY,
					Prj.EleCamera_Calc_posPixel_da_posXY_PointCX,Prj.EleCamera_Calc_posPixel_da_posXY_PointCY,Prj.EleCamera_Calc_posPixel_da_posXY_PointDX,Prj.EleCamera_Calc_posPixel_da_posXY_PointDY,
					Prj.EleCamera_Calc_posPixel_da_posXY_PointDX,Prj.EleCamera_Calc_posPixel_da_posXY_PointDY,Prj.EleCamera_Calc_posPixel_da_posXY_PointAX,Prj.EleCamera_Calc_posPixel_da_posXY_PointAY};
			canvas.drawLines(pts,paintEleCamera);



			paintEleCamera.setAlpha(25);
			// Fill is switched on just for the quadrilateral and set back to STROKE, which the
			// camera's other lines rely on.
			paintEleCamera.setStyle(Paint.Style.FILL);

			Path path = new Path();
			path.moveTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointAX, Prj.EleCamera_Calc_posPixel_da_posXY_PointAY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointBX, Prj.EleCamera_Calc_posPixel_da_posXY_PointBY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointCX, Prj.EleCamera_Calc_posPixel_da_posXY_PointCY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointDX, Prj.EleCamera_Calc_posPixel_da_posXY_PointDY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointAX, Prj.EleCamera_Calc_posPixel_da_posXY_PointAY);
			canvas.drawPath(path, paintEleCamera);

			paintEleCamera.setStyle(Paint.Style.STROKE);
			
			paintEleCamera.setAlpha(70);
			/* Line verso gli angoli*/
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointAX, Prj.EleCamera_Calc_posPixel_da_posXY_PointAY, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointBX, Prj.EleCamera_Calc_posPixel_da_posXY_PointBY, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointCX, Prj.EleCamera_Calc_posPixel_da_posXY_PointCY, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointDX, Prj.EleCamera_Calc_posPixel_da_posXY_PointDY, paintEleCamera);

			paintEleCamera.setAlpha(220);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_FocusX, Prj.EleCamera_Calc_posPixel_da_posXY_FocusY, paintEleCamera);

			/* cerchi sul punto di fuoco*/
			canvas.drawCircle(Prj.EleCamera_Calc_posPixel_da_posXY_FocusX, Prj.EleCamera_Calc_posPixel_da_posXY_FocusY, 5, paintEleCamera);
			canvas.drawCircle(Prj.EleCamera_Calc_posPixel_da_posXY_FocusX, Prj.EleCamera_Calc_posPixel_da_posXY_FocusY, 10, paintEleCamera);

			canvas.save();
			// The icon angle comes from millimetre X and Z, the plan direction, and 90 minus it
			// turns the icon in the frontal view.
			PointPol pointPolC=Wall.CoordCartAPol(Prj.EleCamera.FocusX-Prj.EleCamera.LocX, Prj.EleCamera.FocusZ-Prj.EleCamera.LocZ);
			canvas.translate(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY);			
			canvas.rotate(90-pointPolC.angolo);

			canvas.drawBitmap(img_camera_back, -img_camera_back_dimX/2, -img_camera_back_dimY/2, paintEleCamera);

			canvas.restore();

		}
	}


	/**
	 * Frontal version of the selected-element toolbar. It works like the plan one but with no
	 * rotation, height from DimY, and an extra scale(1, -1) so icons and title read upright on the
	 * flipped canvas; the row is placed one icon above the box top in that upright frame. Edge
	 * checks afterward nudge the pan by half the overshoot.
	 */
	private void onDraw_VectEleComp_Selected_Frontale(Canvas canvas, VectEleComp_Def VectEleCompI) {
		float ondraw_dim;
		float spazioImm;

		Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);

		canvas.save();
		canvas_shadow.save();

		RectF rect=new RectF();
		

		rect.left = 0.0f;
		rect.top = 0.0f;
		rect.right = Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
		rect.bottom = Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;



		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas.drawRect(rect, paintElementiSelected);

		
		
		/*Disegna Oggetto per il tocco*/
		Paint paintShadow = new Paint(); 
		paintShadow.setStyle(Paint.Style.FILL);
		paintShadow.setStrokeWidth(0);  

		canvas_shadow.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY);
		canvas_shadow.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);


		int NToOp=5;
		ondraw_dim=(float)(img_icons_dimx*0.9);
		spazioImm=(float)(ondraw_dim*0.2);
		float posX=(rect.right/2*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX)-((NToOp*ondraw_dim)+4*spazioImm)/2;
		float trasla_posY=0.0f;
		if(VectEleCompI.Box.DimY<0){
			trasla_posY=Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY);
		}
		// After the Y flip below, -rect.bottom times the scale is the box top, so the row sits one
		// icon above it.
		float posY=-rect.bottom*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY-ondraw_dim+trasla_posY;
		
		RectF rectSfondo=new RectF(posX,posY,posX+((NToOp*ondraw_dim)+4*spazioImm),posY+ondraw_dim);		
		RectF rectOp=new RectF(posX,posY,posX+ondraw_dim,posY+ondraw_dim);
		
		canvas.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas_shadow.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		// Flips both canvases back upright for the icons; the toolbar rectangles are in this
		// upright frame.
		canvas.scale(1, -1);
		canvas_shadow.scale(1, -1);
		
		canvas.drawRect(rectSfondo, paintElementiSelected);
		canvas.drawText(VectEleCompI.CodiceArticolo+VectEleCompI.Descrizione, (rect.right/2)*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX, posY-4, paintElementiSelectedTitolo);

		/* ogni icona ha sulla canvas ombra un colore che identifica il comando toccato */
		canvas.drawBitmap(img_mnu_move, null, rectOp, paintTools);
		paintShadow.setColor(-1001003);
		canvas_shadow.drawRect(rectOp, paintShadow);
		

		rectOp.left+=(ondraw_dim+spazioImm);rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_copy,null,rectOp , paintTools);
		paintShadow.setColor(-1001016);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		
		rectOp.left+=(ondraw_dim+spazioImm);rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_scheda,null,rectOp , paintTools);
		paintShadow.setColor(-1001004);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		rectOp.left+=(ondraw_dim+spazioImm);rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_cancella,null,rectOp , paintTools);
		paintShadow.setColor(-1001001);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		rectOp.left+=ondraw_dim;rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_menuadv,null,rectOp , paintTools);
		paintShadow.setColor(-1001002);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		rectOp.left=(rect.right/2*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX)-ondraw_dim/2;rectOp.right=rectOp.left+ondraw_dim;rectOp.top+=ondraw_dim;rectOp.bottom=rectOp.top+ondraw_dim;
		canvas.drawBitmap(img_mnu_link,null,rectOp , paintTools);

		canvas.restore();
		canvas_shadow.restore();


		/***************************************************************/
		boolean cambiataTraslazione=false;
		/* traslazione se troppo sotto*/
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY<ondraw_dim){
			// Edge checks use the box top, posPixelY plus its height, and the box centre in X.
			DrawView_TraslY+=(ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY))/2;
			cambiataTraslazione=true;
		}
		/* traslazione se troppo sopra*/
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY>getDimY-ondraw_dim){
			DrawView_TraslY-=(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY-(getDimY-ondraw_dim))/2;
			cambiataTraslazione=true;}
		/* traslazione se troppo a SX*/		
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)/2<ondraw_dim){
			DrawView_TraslX+=(ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)/2))/2;
			cambiataTraslazione=true;}
		/* traslazione se troppo a DX*/		
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX/2)>getDimX-ondraw_dim){
			DrawView_TraslX-=(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)/2-(getDimX-ondraw_dim))/2;
			cambiataTraslazione=true;}
		
		if(cambiataTraslazione==true){
			invalidate();
		}

	}


	/**
	 * Nominal outline at the element position, without subtracting the relative origin.
	 */
	private void onDraw_VectEleComp_NoPNG_Frontale(Canvas canvas, VectEleComp_Def VectEleCompI) {

		Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);
		canvas.save();

		RectF rect=new RectF();
		

		rect.left = 0.0f;
		rect.top = 0.0f;
		rect.right = Wall.conv_mm_to_px_X(0.0f,VectEleCompI.DimNominaleX)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
		rect.bottom = Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.DimNominaleY)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;



		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas.drawRect(rect, paintElementi);
		canvas.restore();

		
	}

	private void onDraw_VectEleComp_NoPNG_shadow_Frontale(Canvas canvas, VectEleComp_Def VectEleCompI, int VectElecompNProg) {

		Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);
		canvas.save();

		RectF rect=new RectF();
		
		Paint paint=new Paint();
		paint.setStrokeWidth(0);
		// Identity colour -VectElecompNProg with the default FILL style, so the whole nominal box
		// is filled in the shadow.
		paint.setColor(-VectElecompNProg);

		
		rect.left = 0.0f;
		rect.top = 0.0f;
		rect.right = Wall.conv_mm_to_px_X(0.0f,VectEleCompI.DimNominaleX)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
		rect.bottom = Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.DimNominaleY)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;

		

		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas.drawRect(rect, paint);
		 
		
		canvas.restore();

		
	}




	/**
	 * Visible line with width 2.
	 */
	private void onDraw_cmd_LineaP(Canvas canvas, VectEleComp_Def VectEleCompI, float x, float y, float z, float dimx, float dimy, float dimz) {
		onDraw_cmd_LineaP(canvas,VectEleCompI,x,y,z,dimx,dimy,dimz,paintElementiExt,2);

	}

	/**
	 * Draws a line from the element's pixel position, with end offset dimx, dimz in plan or dimx,
	 * dimy in frontal. The width is divided by the element scale before the canvas scale is
	 * applied; spessLinea 2 with scale 0.5 is set to 4. Afterwards the width is set to spessLinea,
	 * not to the paint's earlier width.
	 */
	private void onDraw_cmd_LineaP(Canvas canvas, VectEleComp_Def VectEleCompI, float x, float y, float z, float dimx, float dimy, float dimz, Paint paintElementiExt, float spessLinea) {
		if(Vista_Attuale==PIANTA){ 
			canvas.save();
			float startX = 0.0f;
			float startY = 0.0f;
			float deltaX = Wall.conv_mm_to_px_X(0.0f,dimx) /  Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
			float deltaY = Wall.conv_mm_to_px_Y(0.0f,dimz) /  Prj.VectEleComp_Calc_posPixel_da_posXZ_scala; 



			canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
			canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
			canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
			paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
			canvas.drawLine(startX, startY, startX+deltaX, startY+deltaY, paintElementiExt);
			paintElementiExt.setStrokeWidth(spessLinea);
			canvas.restore();

		}else if (Vista_Attuale==FRONTALE){

			canvas.save();
			float startX = 0.0f;
			float startY = 0.0f;
			float deltaX = Wall.conv_mm_to_px_X(0.0f,dimx) /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
			float deltaY = Wall.conv_mm_to_px_Y(0.0f,dimy) /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala; 


			canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
			canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
			paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
			canvas.drawLine(startX, startY, startX+deltaX, startY+deltaY, paintElementiExt);
			paintElementiExt.setStrokeWidth(spessLinea);
			canvas.restore();
			

		}

	}

	/**
	 * Visible rectangle with width 1.
	 */
	private void onDraw_cmd_Rettangolo(Canvas canvas,VectEleComp_Def VectEleCompI, float x, float y, float z, float dimx, float dimy, float dimz) {
		onDraw_cmd_Rettangolo(canvas,VectEleCompI,x,y,z,dimx,dimy,dimz,paintElementiExt,1);
		
	}

    private void onDraw_cmd_Rettangolo(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float dimx,float dimy,float dimz,
            Paint paintElementiExt,float spessLinea){
        // The plan view uses the X and Z sizes and applies the rotation. The frontal view uses X
        // and Y and never rotates. Any other value of Vista_Attuale draws nothing.
        if(Vista_Attuale==PIANTA){
            //salva canvas
            canvas.save();
            //Calcola rettangolo pix
            RectF rect=new RectF();
            rect.left=0;
            rect.top=0;
            rect.right=Wall.conv_mm_to_px_X(0,dimx)/ Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            rect.bottom=Wall.conv_mm_to_px_Y(0,dimz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x rettangolo
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //Disegna rettangolo
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            canvas.drawRect(rect,paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==FRONTALE){
            //salva canvas
            canvas.save();
            //Calcola rettangolo pix
            RectF rect=new RectF();
            rect.left=0;
            rect.top=0;
            rect.right=Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            rect.bottom=Wall.conv_mm_to_px_Y(0,dimy)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x rettangolo
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //Disegna rettangolo
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            canvas.drawRect(rect,paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }
    }
    /**
     * Visible circle with width 2.
     */
    private void onDraw_cmd_Cerchio(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float raggio){
        onDraw_cmd_Cerchio(canvas,VectEleCompI,x,y,z,raggio,paintElementiExt,2);
    }
    /**
     * Circle centred on the element's pixel position, radius converted from mm and divided by the
     * element scale; width handled as in the line helper.
     */
    private void onDraw_cmd_Cerchio(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float raggio,
            Paint paintElementiExt,float spessLinea){
        if(Vista_Attuale==PIANTA){
            //salva canvas
            canvas.save();
            //Calcola raggio pix
            float raggioPx=Wall.conv_mm_to_px_X(0,raggio)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //Disegna cerchio
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            canvas.drawCircle(0, 0, raggioPx, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==FRONTALE){
            //salva canvas
            canvas.save();
            //Calcola raggio pix
            float raggioPx=Wall.conv_mm_to_px_X(0,raggio)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //Disegna cerchio
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            canvas.drawCircle(0, 0, raggioPx, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }
    }
    /**
     * Visible arc with width 2.
     */
    private void onDraw_cmd_Arco(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x1,float yz1,
            float x2,float yz2,
            float x3,float yz3){
        onDraw_cmd_Arco(canvas,VectEleCompI,x1,yz1,x2,yz2,x3,yz3,paintElementiExt,2);
    }
    /**
     * Arc through three points given in mm relative to the element. The centre and radius are
     * found first, the angles of the three points around the centre set start and sweep, and only
     * then is the bounding square converted to pixels for the current view.
     */
    private void onDraw_cmd_Arco(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x1,float yz1,
            float x2,float yz2,
            float x3,float yz3,
            Paint paintElementiExt,float spessLinea){
        RectF retArco=new RectF();//definisce rettangolo ARCO
        Point centro=Wall.Arc_CentroCerchio3Punti(x1,yz1,x2,yz2,x3,yz3);
        // The radius comes from a static that the centre call has just set, so it must be read
        // right after it.
        float raggio=Wall.Arc_CentroCerchio3Punti_Raggio;
        retArco.left=centro.x-raggio;
        retArco.right=centro.x+raggio;
        retArco.top=centro.y-raggio;
        retArco.bottom=centro.y+raggio;
        PointPol p1pol=Wall.CoordCartAPol(x1-centro.x,yz1-centro.y);
        PointPol p2pol=Wall.CoordCartAPol(x2-centro.x,yz2-centro.y);
        PointPol p3pol=Wall.CoordCartAPol(x3-centro.x,yz3-centro.y);
        // Unwraps the middle and end angles to 0..360 past the first, so the sweep runs from the
        // first point through the middle one to the last. Example: angles 300, 350, 20 make the
        // end 380, so the sweep is 80 degrees instead of a backward -280.
        if (p2pol.angolo<p1pol.angolo) p2pol.angolo=p2pol.angolo+360;
        if (p3pol.angolo<p1pol.angolo){
            p3pol.angolo=p3pol.angolo+360;
        }
        // A middle point past the end means an arc that runs toward decreasing angles. Example:
        // 40, 10, 330 becomes 40, 370, 330 and then -30, so the sweep is -70. The sign of
        // sweepAngle alone sets the direction drawArc takes.
        if (p2pol.angolo>p3pol.angolo){
            p3pol.angolo=p3pol.angolo-360;
        }
        float startAngle=p1pol.angolo;
        float sweepAngle=p3pol.angolo-p1pol.angolo;
        if(Vista_Attuale==PIANTA){
            //salva canvas
            canvas.save();
            //converte rettangolo arco
            retArco.left=Wall.conv_mm_to_px_X(0,retArco.left)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            retArco.right=Wall.conv_mm_to_px_X(0,retArco.right)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            retArco.top=Wall.conv_mm_to_px_Y(0,retArco.top)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            retArco.bottom=Wall.conv_mm_to_px_Y(0,retArco.bottom)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //disegna arco
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            canvas.drawArc(retArco, startAngle, sweepAngle, false, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==FRONTALE){
            //salva canvas
            canvas.save();
            //converte rettangolo arco
            retArco.left=Wall.conv_mm_to_px_X(0,retArco.left)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            retArco.right=Wall.conv_mm_to_px_X(0,retArco.right)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            retArco.top=Wall.conv_mm_to_px_Y(0,retArco.top)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            retArco.bottom=Wall.conv_mm_to_px_Y(0,retArco.bottom)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //disegna arco
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            canvas.drawArc(retArco, startAngle, sweepAngle, false, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }
    }
    /**
     * Visible text with width 2.
     */
    private void onDraw_cmd_Testo(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float dim,
            String testo){
        onDraw_cmd_Testo(canvas,VectEleCompI,x,y,z,dim,testo,paintElementiExt,2);
    }
    /**
     * Text at the element's pixel position, size converted from mm and divided by the element
     * scale. The paint is switched to FILL for text and left in STROKE at the end, whatever style
     * it had before.
     */
    private void onDraw_cmd_Testo(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float dim,
            String testo,
            Paint paintElementiExt,float spessLinea){
        paintElementiExt.setStyle(Paint.Style.FILL);
        if(Vista_Attuale==PIANTA){
            //salva canvas
            canvas.save();
            //Calcola dim pix
            float dimPx=Wall.conv_mm_to_px_X(0,dim)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //disegna testo
            paintElementiExt.setTextSize(dimPx);
            canvas.drawText(testo,
                    0,
                    0, 
                    paintElementiExt);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==FRONTALE){
            //salva canvas
            canvas.save();
            //Calcola dim pix
            float dimPx=Wall.conv_mm_to_px_X(0,dim)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //Capovolgi Y
            canvas.scale(1, -1);
            //disegna testo
            paintElementiExt.setTextSize(dimPx);
            canvas.drawText(testo,
                    0,
                    0, 
                    paintElementiExt);
            //Ripristina canvas
            canvas.restore();
        }
        paintElementiExt.setStyle(Paint.Style.STROKE);
    }
    /**
     * Visible dimension with width 2.
     */
    private void onDraw_cmd_Quota(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,
            float dimx,float dimyz){
        onDraw_cmd_Quota(canvas,VectEleCompI,x,yz,dimx,dimyz,paintElementiExt,2);
    }
    /**
     * Dimension command: the offset dimx, dimyz is converted to scaled pixels and turned into
     * length and angle; the line starts at the element origin plus x, yz and is labelled with that
     * length. Line and text take Draw_PenColor at half width, and both colours and the width are
     * set back afterwards. Example: spessLinea 2 draws at width 1.
     */
    private void onDraw_cmd_Quota(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,
            float dimx,float dimyz,
            Paint paintElementiExt,float spessLinea){
        if(Vista_Attuale==PIANTA){
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            // The plan view starts the dimension at OrigineX and OrigineZ plus the offset. The
            // frontal view starts it at OrigineX and OrigineY.
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }else if(Vista_Attuale==FRONTALE){
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }
    }
    /**
     * Shadow dimension: line and text share the identity paint, at the full width the caller
     * passed.
     */
    private void onDraw_cmd_Quota_shadow(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,
            float dimx,float dimyz,
            Paint paintElementiExt,float spessLinea){
        if(Vista_Attuale==PIANTA){
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
        }else if(Vista_Attuale==FRONTALE){
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
        }
    }
    /**
     * Visible labelled dimension with width 2.
     */
    private void onDraw_cmd_QuotaTesto(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,//Quota Interna
            float dimx,float dimyz//dimensioni
            ){
        onDraw_cmd_QuotaTesto(canvas,VectEleCompI,x,yz,dimx,dimyz,paintElementiExt,2);
    }
    /**
     * Same as the dimension command, but the label is the element's Descrizione instead of the
     * measured length.
     */
    private void onDraw_cmd_QuotaTesto(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,//Quota Interna
            float dimx,float dimyz,//dimensioni
            Paint paintElementiExt,float spessLinea
            ){
        if(Vista_Attuale==PIANTA){//Vista Pianta
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }else if(Vista_Attuale==FRONTALE){//Vista Frontale
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }
    }
    /**
     * Shadow twin of the labelled dimension, with the identity paint for both line and text.
     */
    private void onDraw_cmd_QuotaTesto_shadow(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,//Quota Interna
            float dimx,float dimyz,//dimensioni
            Paint paintElementiExt,float spessLinea
            ){
        if(Vista_Attuale==PIANTA){//Vista Pianta
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
        }else if(Vista_Attuale==FRONTALE){//Vista Frontale
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
        }
    }
    /**
     * Only elements whose Parete equals nParete are drawn, but the counter goes up for each
     * element on any wall, so frontal identities match the plan numbering.
     */
    private void onDraw_VectEleComp_List_Frontale(Canvas canvas,int nParete){
        //Legge lista
        int VectElecompNProg=0;
        for (VectEleComp_Def VectEleCompI:Prj.VectEleComp_List){
            VectElecompNProg++;
            if (VectEleCompI.Parete==nParete){
                //Disegna
                onDraw_VectEleComp_Frontale(VectEleCompI,canvas,VectElecompNProg);
            }
        }
        //disegna selezionato sopra tutti
        if (Prj.VectEleComp_Selected_Index!=0){
            // An index of 0 means nothing is selected. The selected element is drawn after the
            // loop so it lies on top, and no wall check is made here.
            //disegna selected
            onDraw_VectEleComp_Selected_Frontale(canvas,Prj.VectEleComp(Prj.VectEleComp_Selected_Index));
        }
    }

	// ================================== PIANTA FRONTALE
	private void onDraw_VectEleComp_Frontale(VectEleComp_Def VectEleCompI, Canvas canvas, int VectElecompNProg) {

		// Frontal drawing of one element. When it is rotated, the box corners V2, V3 and V4 are
		// turned in the X-Z plane and four full-height bands between their X positions are drawn
		// as the projected sides; the canvases are then shifted to the leftmost of V3 and V4 and
		// the front image is narrowed by scalaRotazione. Image or fallback, Simboli, dimensions
		// and the toolpad follow, and the rotated case's saves are popped at the end.
		float TraslazioneAssX=0; // (pixel) traslazione spostamento per rotazioni diverse da zero
		float scalaRotazione=1;	 // scala per rotazioni diverse da zero
		
		// Elements without the frontal view bit draw nothing here.
		if ((VectEleCompI.ViewType&Prj.VIEWTYPE_FRONTALE)!=0) {
			Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);

			// These saves happen only for a rotated element and are balanced by the restores at
			// the end of this method.
			if (VectEleCompI.Rotazione!=0) {
				canvas.save();
				canvas_shadow.save();
				// (x,z) coordinate piano locale x,z
				PointPol V2p=Wall.CoordCartAPol(VectEleCompI.Box.DimX,0.0);
				PointCart V2=Wall.CoordPolACart(V2p.lunghezza,V2p.angolo+VectEleCompI.Rotazione);
				//
				PointPol V3p=Wall.CoordCartAPol(VectEleCompI.Box.DimX,VectEleCompI.Box.DimZ);
				PointCart V3=Wall.CoordPolACart(V3p.lunghezza,V3p.angolo+VectEleCompI.Rotazione);
				//
				PointPol V4p=Wall.CoordCartAPol(0.0,VectEleCompI.Box.DimZ);
				PointCart V4=Wall.CoordPolACart(V4p.lunghezza,V4p.angolo+VectEleCompI.Rotazione);
				// (x,z) coordinate piano locale x,z
				RectF r = new RectF();
				//
				scalaRotazione=Math.abs(V4.x-V3.x)/VectEleCompI.Box.DimX;
				// Each band spans the element's full pixel height; only left and right change.
				// scalaRotazione above is the X span between V3 and V4 over DimX: V3.x 520, V4.x
				// 220 and DimX 600 give 0.5.
				r.top=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY;
				r.bottom=  r.top+ Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimY);
				{
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V2.x);
				canvas.drawRect(r, paintElementiOmbra);
				// Shadow bands use a plain new Paint, not the identity colour.
				canvas_shadow.drawRect(r, new Paint());
				}
				{
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V2.x);
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V3.x);
				canvas.drawRect(r, paintElementiOmbra);
				canvas_shadow.drawRect(r, new Paint());
				}
				{
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V3.x);
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V4.x);
				canvas.drawRect(r, paintElementiOmbra);
				canvas_shadow.drawRect(r, new Paint());
				}
				{
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V4.x);
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;
				canvas.drawRect(r, paintElementiOmbra);
				canvas_shadow.drawRect(r, new Paint());
				}
				// Shift to whichever of V3 and V4 lies further left.
				if (V4.x<V3.x) {
					TraslazioneAssX=  Wall.conv_mm_to_px_X(0, V4.x);
				} else {
					TraslazioneAssX=  Wall.conv_mm_to_px_X(0, V3.x);
				}
				canvas.translate(TraslazioneAssX,0);
				canvas_shadow.translate(TraslazioneAssX,0);
			}

			if (VectEleCompI.Bitmap_Immagine_FR!=null) {
				Matrix matrix = new Matrix();
				if (VectEleCompI.Varianti.contains("PAR_Lato=1")) {
					// ribalta immagine (inverti lato dx-sx)
					matrix.postScale(-1f,1f);
					// Shifts by the converted image width to bring the mirrored image back into
					// place.
					matrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Bitmap_Immagine_FR.getWidth())/ Prj.VectEleComp_Calc_posPixel_da_posXY_scala,
							0);
				}
				// ribalta in verticale
				matrix.postScale(1f,-1f);
				// After the vertical flip, shifting by the image height keeps it at positive y, so
				// on the flipped canvas it reads upright.
				matrix.postTranslate(0,
						Wall.conv_mm_to_px_X(0, VectEleCompI.Bitmap_Immagine_FR.getHeight())/ Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
				// Only X takes scalaRotazione, narrowing the front of a rotated element.
				matrix.postScale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX*Global.opt_Immagini_inSampleSize*4*scalaRotazione,
								 Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY*Global.opt_Immagini_inSampleSize*4);
				matrix.postTranslate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX,
						            Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY);
				canvas.drawBitmap(VectEleCompI.Bitmap_Immagine_FR, matrix, paintElementi);
				// Tinted copy for the shadow, as in the plan view.
				canvas_shadow.drawBitmap(  bitmap_colorImage(VectEleCompI.Bitmap_Immagine_FR,-VectElecompNProg), matrix, new Paint());
			} else {
				// senza immagine e senza simboli: disegno alternativo dell'elemento
				if (VectEleCompI.Simboli.length()==0) {
					// Fallback only when there is neither a front image nor Simboli.
					onDraw_VectEleComp_NoPNG_Frontale(canvas,VectEleCompI);
					onDraw_VectEleComp_NoPNG_shadow_Frontale(canvas_shadow, VectEleCompI,VectElecompNProg);
				}
			}
			// ################################################################################################
			// se deve disegnare i simboli, lo fa
			if (VectEleCompI.Simboli.length()!=0) {
				onDraw_VectEleComp_Simboli_Elabora(canvas,VectEleCompI);
				onDraw_VectEleComp_shadow_Simboli_Elabora(canvas_shadow,VectElecompNProg);
			}
			// ################################################################################################
			// QUOTATURE
			// ################################################################################################
			// *** DIMENSIONI ORIZZONTALI/VERTICALI ********************************************************************************************
			if (VectEleCompI.QuoteDimX==1) {
				// Width dimension 100 mm below, drawn at the projected length but labelled with
				// the real width: DimX 600 at scalaRotazione 0.5 draws 300 mm labelled 600.
				Draw_Quota_Ang (VectEleCompI.OrigineRelX(),
							    -100,
							    VectEleCompI.Box.DimX*scalaRotazione,
							    0,
							    Global.um_umatt_toString(VectEleCompI.Box.DimX,false),
								50+VectEleCompI.OrigineRelY()/8,
								0,
								paintElementoQuoteLinea,
								paintElementoQuoteTesto,
								canvas);
			}
			if (VectEleCompI.QuoteDimY==1) {
				// Height dimension 100 mm to the left, turned 90 degrees.
				Draw_Quota_Ang (VectEleCompI.OrigineRelX()-100,
							    VectEleCompI.OrigineRelY(),
							    VectEleCompI.Box.DimY,
							    90f,
							    Global.um_umatt_toString(VectEleCompI.Box.DimY,false),
								50,
								0,
								paintElementoQuoteLinea,
								paintElementoQuoteTesto,
								canvas);
			}
			// *** QUOTATURE VERSO SINISTRA --- DESTRA --- INFERIORE --- SUPERIORE **************************
			if (VectEleCompI.Parete>0 && VectEleCompI.Parete <= Wall.Pareti_NTot) {
				// QUOTATURA A SINISTRA (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallSx==1 && VectEleCompI.QuoteWallDaCx==0) {
					// Wall distances use the same horizontal arithmetic as the plan view, with an
					// offset of 150 plus OrigineRelY/8.
					Draw_Quota_Ang (0,
							        0,
							        VectEleCompI.OrigineRelX(),
							        0,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelX(),false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				if (VectEleCompI.QuoteWallSx==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (0,
							        0, // parte parete
							        VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							        0,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				// QUOTATURA A DESTRA (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallDx==1 && VectEleCompI.QuoteWallDaCx==0) {
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX,
							        0,
							        Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX),
							        0,
							        Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX),false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				if (VectEleCompI.QuoteWallDx==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							        0,
							        Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2),
							        0,
							        Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2),false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				// QUOTATURA A INFERIORE (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallInf==1 && VectEleCompI.QuoteWallDaCx==0) {
					// Vertical distance from the floor to the element bottom, drawn 100 mm left of
					// it.
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()-100,
							        0,
							        VectEleCompI.OrigineRelY(),
							        90,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelY(),false),
									50,
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				if (VectEleCompI.QuoteWallInf==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							        0,
							        VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2,
							        90,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2,false),
									0,
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				// QUOTATURA A SUPERIORE (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallSup==1 && VectEleCompI.QuoteWallDaCx==0) {
					// Vertical distance from the element top to the wall top. Example:
					// AltezzaParete 2700, OrigineRelY 900 and DimY 700 give 1100; the centred
					// variant gives 2700 - 1250 = 1450.
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()-100,
							VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY,
							Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY),
							90,
							Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY),false),
							50,
							VectEleCompI.Parete,
							paintElementoQuoteLinea,
							paintElementoQuoteTesto,
							canvas);
				}
				if (VectEleCompI.QuoteWallSup==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2,
							Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2),
							90,
							Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2),false),
							0,
							VectEleCompI.Parete,
							paintElementoQuoteLinea,
							paintElementoQuoteTesto,
							canvas);
				}
			}
			if (VectEleCompI.Rotazione!=0) {
				// Undoes the shift on the visible canvas before the toolpad; the shadow canvas
				// keeps it until the restore below.
				canvas.translate(-TraslazioneAssX,0);
			}
			// ************************************************************************************************
			// DISEGNA CIRCOLINO TOOLPAD DI SELEZIONE
			// ************************************************************************************************
			if (Global.opt_Ele_ShowCircle) {
				// The toolpad position is computed in screen pixels from the model with
				// MD_main.drawView's pan, not from the Prj statics. Translating by half its size
				// and flipping centre it on P and keep it upright. A rotated element always uses
				// its origin.
				Point P = new Point();
				canvas.save();
				if (VectEleCompI.ToolPadType==Prj.TOOLPAD_BOXFRONT && VectEleCompI.Rotazione==0) {
					P.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2)+ MD_main.drawView.DrawView_TraslX ;
					P.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, VectEleCompI.OrigineRelY())+ MD_main.drawView.DrawView_TraslY ;
					canvas.translate(P.x - img_toolpad_dimX/2,P.y + img_toolpad_dimY/2);
					canvas.scale(1f,-1f);
					canvas.drawBitmap(img_toolpad,0,0,paintToolPad);
				} else if (VectEleCompI.ToolPadType==Prj.TOOLPAD_BOXCENTER && VectEleCompI.Rotazione==0) {
					P.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2)+ MD_main.drawView.DrawView_TraslX ;
					P.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2)+ MD_main.drawView.DrawView_TraslY ;
					canvas.translate(P.x - img_toolpad_dimX/2,P.y + img_toolpad_dimY/2);
					canvas.scale(1f,-1f);
					canvas.drawBitmap(img_toolpad,0,0,paintToolPad);
				} else if (VectEleCompI.ToolPadType==Prj.TOOLPAD_ORIGINE || VectEleCompI.Rotazione!=0) {
					P.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, VectEleCompI.OrigineRelX())+ MD_main.drawView.DrawView_TraslX ;
					P.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, VectEleCompI.OrigineRelY())+ MD_main.drawView.DrawView_TraslY ;
					canvas.translate(P.x - img_toolpad_dimX/2,P.y + img_toolpad_dimY/2);
					canvas.scale(1f,-1f);
					canvas.drawBitmap(img_toolpad,0,0,paintToolPad);
				}
				canvas.restore();
			}
			// ************************************************************************************************
			if (VectEleCompI.Rotazione!=0) {
				canvas.restore();
				canvas_shadow.restore();
			}
		}
	}


	/**
	 * The plan view draws all walls in pointsParetiDraw; the frontal view only the current one.
	 */
	private void onDraw_Pareti_List(Canvas canvas) {
		if (Vista_Attuale==PIANTA) {
			onDraw_Pareti_List_Pianta(canvas);
		} else if (Vista_Attuale==FRONTALE) {
			onDraw_Pareti_List_Frontale(canvas,Wall.Parete_Attuale);
		}
	}

	// **********************************************************************
	// The rendering functions (visual representation)
	// **********************************************************************

	// ************************************************************************************

	private void onDraw_Pareti_List_Pianta(Canvas canvas) {


		// *********************************************************************************
		// Also, calculate the info used for "touch" signal
		pointsParetiTouch.clear();
		// *********************************************************************************

		Point startPoint = new Point();
		// Walks pointsParetiDraw: a start point only becomes the new segment start; any other
		// point ends a segment from the point before. Points with an empty label are skipped but
		// still become the next start. For each wall it draws the line, grey if a projection, a
		// matching 20 px identity line in the shadow, an end arrow, the angle with the previous
		// wall, the number circle and label, the description and the dimension, all shifted by the
		// pan.
		int pointIndex = 0;
		PareteDef parete = new PareteDef();

		// for each wall
		for (Point point : pointsParetiDraw) {
			pointIndex++;
			// if it is the starting point of the wall
			if (point.start) {
				// then only set the start point of the wall
				startPoint = point;
			} else {
				/*
				 * If the wall has no number label, then skip its processing
				 * and only move the start point.
				 */
				if (point.label.length() == 0) {
					startPoint = point;
					continue;
				}
				
				// The label must hold an integer wall number; other text throws
				// NumberFormatException.
				int nParete = Integer.parseInt(point.label);
				parete = Wall.Pareti(nParete);

				// define the paint of the shadow layer
				Paint shadow_paint = new Paint();
				// Identity colour from the wall number: wall 3 gives -1000003.
				shadow_paint.setColor(-(1000000 + nParete));
				shadow_paint.setStyle(Paint.Style.STROKE);
				shadow_paint.setStrokeWidth(20);

				if (parete.Proiezione) { // if the wall is projected
					// draw the projection
					canvas.drawLine(startPoint.x + DrawView_TraslX, startPoint.y + DrawView_TraslY,
							point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							paintPareteProiezioneDisegnoLinea);
					// draw also the touch layer
					canvas_shadow.drawLine(startPoint.x + DrawView_TraslX, startPoint.y
							+ DrawView_TraslY, point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							shadow_paint);
				} else {
					// draw a normal wall (no projection)
					canvas.drawLine(startPoint.x + DrawView_TraslX, startPoint.y + DrawView_TraslY,
							point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							paintPareteDisegnoLinea);
					// draw also the touch layer
					canvas_shadow.drawLine(startPoint.x + DrawView_TraslX, startPoint.y
							+ DrawView_TraslY, point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							shadow_paint);
				}
				
				// *********************************************************************************
				// Draw the end of wall
				// *********************************************************************************
				PointPol pPol = new PointPol(); 
				// Arrowhead: two 10 px strokes from the end point, 15 degrees either side of the
				// direction back to the start.
				pPol = Wall.CoordCartAPol(startPoint.x - point.x, startPoint.y - point.y);

				PointCart pCart = new PointCart(); 
				pCart = Wall.CoordPolACart(10,  pPol.angolo + 15);
				canvas.drawLine(
						point.x + DrawView_TraslX, 
						point.y + DrawView_TraslY,
						pCart.x + point.x + DrawView_TraslX,
						pCart.y + point.y + DrawView_TraslY,
						paintPareteDisegnoFreccia);
				pCart = Wall.CoordPolACart(10,  pPol.angolo - 15);
				canvas.drawLine(
						point.x + DrawView_TraslX, 
						point.y + DrawView_TraslY,
						pCart.x + point.x + DrawView_TraslX,
						pCart.y + point.y + DrawView_TraslY,
						paintPareteDisegnoFreccia);
				
				// *********************************************************************************
				// Draw the angle of the wall, at the end/starting point
				// *********************************************************************************
				if (parete.AngoloParPrec != 0) {
					// Arc of radius 20 px at the wall start, from the wall's AngoloAsseX through
					// AngoloParPrec; the rounded value is written 30 px out at half the angle.
					RectF retArco = new RectF();
					retArco.left = startPoint.x + DrawView_TraslX - 20;
					retArco.right = startPoint.x + DrawView_TraslX + 20;
					retArco.top = startPoint.y + DrawView_TraslY -20;
					retArco.bottom = startPoint.y + DrawView_TraslY + 20;
					canvas.drawArc(retArco, parete.AngoloAsseX,
							parete.AngoloParPrec, false, paintPareteDisegnoAngolo);
					
					// *********************************************************************************
					// Draw the angle's value
					// *********************************************************************************
					PointCart pCartAngTxt = new PointCart(); 
					pCartAngTxt = Wall.CoordPolACart(30,  parete.AngoloAsseX + parete.AngoloParPrec/2);
					canvas.drawText( 
							String.valueOf(
									Math.round(parete.AngoloParPrec)
									) + "°" ,
							startPoint.x + DrawView_TraslX + pCartAngTxt.x, 
							startPoint.y + DrawView_TraslY + pCartAngTxt.y,
							paintPareteTestoAngolo
					);
				}
				
				Point CerchioTestoParetePos = new Point();
				// Segment midpoint, used for the number circle and stored in pointsParetiTouch.
				CerchioTestoParetePos.x = startPoint.x + (point.x - startPoint.x) / 2;
				CerchioTestoParetePos.y = startPoint.y + (point.y - startPoint.y) / 2;
				// *********************************************************************************
				// Also, calculate the wall's circle position for "touch" signal
				pointsParetiTouch.add(CerchioTestoParetePos);
				// *********************************************************************************
		
				// if set, then draw the wall description (name) and e circular button
				Point TestoParetePos = new Point();
				// While an article is being placed, the wall it belongs to is labelled as > n <.
				String DesParete = point.label;
				
				if (Global.opt_Wall_ShowCircle) {
					// The current wall gets the selected circle and red text, the others the
					// normal circle and dark grey; paintPareteTesto keeps the last colour set
					// here.
					if (Wall.Parete_Attuale == nParete) { // if it is the current wall
						// draw the button with cross target
						canvas.drawBitmap(img_cerchio_sel, CerchioTestoParetePos.x + DrawView_TraslX - img_cerchio_dimX / 2, CerchioTestoParetePos.y + DrawView_TraslY - img_cerchio_dimY / 2,
								shadow_paint);
						// and set the red color to the text
						paintPareteTesto.setColor(Color.RED);
					} else {
						// draw the button with normal target
						canvas.drawBitmap(img_cerchio, CerchioTestoParetePos.x + DrawView_TraslX - img_cerchio_dimX / 2, CerchioTestoParetePos.y + DrawView_TraslY - img_cerchio_dimY / 2,
								shadow_paint);
						paintPareteTesto.setColor(Color.DKGRAY);
					}
					TestoParetePos.x = CerchioTestoParetePos.x;
					// The baseline goes half the text size minus 1 below the centre, so the label
					// sits on the circle; size 16 gives 7 px.
					TestoParetePos.y = CerchioTestoParetePos.y
							+ paintPareteTesto.getTextSize() / 2 - 1;

					// if we are in "Components Insert Mode" 
					// then draw the word name with > <
					if (ModalitaTouch == TOUCH_POSIZIONA_ARTICOLO) {
						// if the wall in procession is the current
						if (Prj.VectEleComp_ins.Parete ==  Integer.parseInt(point.label)) {
							// draw the char: >
							DesParete = "> " + DesParete + " <";
						}		
					}
					
					// *************************************************************************
					// Draw the text (""description" of the wall in PLAN)
					// *************************************************************************
					canvas.drawText(DesParete,
							DrawView_TraslX + TestoParetePos.x,
							DrawView_TraslY + TestoParetePos.y, paintPareteTesto);
				} // when the wall's number label is drawn
									

				// ************************************************************************
				// Draw the optional description
				// ************************************************************************

				// *************************************************************************
				if (parete.Descrizione.length()>0) {

					// set the position for drawing (start point of the wall)
					TestoParetePos.x = startPoint.x;
					TestoParetePos.y = startPoint.y;
					// translate the point to the start of the wall
					canvas.save();
					// Translate to the wall start, turn to the wall angle, then step 2 px along
					// and 4 px off the line.
					canvas.translate(DrawView_TraslX+ TestoParetePos.x, DrawView_TraslY + TestoParetePos.y);
					// draw the text inclined as the wall
					canvas.rotate(parete.AngoloAsseX); 
					canvas.translate(2, -4); // add some spacing (distance) from the line of the wall
					canvas.drawText(
							parete.Descrizione,
							0,
							0,
							paintPareteTestoPianta);
					// restore saved position
					canvas.restore();

				}

				// *************************************************************************
				// Draw the outer quote (if set)
				// *************************************************************************

				if (parete.QuotaMostra) {
					// The dimension is placed in mm from the wall start with the wall's own angle
					// and QuotaDistanza offset; nParete 0 keeps the wall angle from being added a
					// second time.
					DesParete = Global.um_umatt_toString(parete.LungParete, true);
					paintElementiExt.setStrokeWidth(1);
					this.Draw_Quota_Ang(parete.startX,
							parete.startZ, parete.LungParete,
							parete.AngoloAsseX, DesParete,
							parete.QuotaDistanza, 0,
							paintElementoQuoteLinea,
							paintElementoQuoteTesto, canvas);
					paintElementiExt.setStrokeWidth(2);
				}
			}
			// Every point, start or not, becomes the start of the next segment.
			startPoint = point;
		} 
	}
	
	// ************************************************************************************

	private void onDraw_Pareti_List_Frontale(Canvas canvas, int nParete) {

		// if there is no wall, no need of processing this function
		if (nParete <= 0 ||	nParete > Wall.Pareti_NTot)
			return;

		// Frontal wall: returns for 0 or a number past Pareti_NTot. The touch list is cleared and
		// nothing is added to it here. It draws the outline from the margin plus pan at the wall's
		// length and height, the caption above it, an optional dimension below, and arrows to the
		// previous and next wall.
		pointsParetiTouch.clear();
		Point startPoint = new Point();
		PareteDef parete = new PareteDef();

		parete = Wall.Pareti(nParete);

		// *************************************************************************
		// Draw the wall's outline					
		// *************************************************************************
		RectF rect = new RectF();
		rect.left = DrawView_Margine + DrawView_TraslX;
		rect.top =  DrawView_Margine + DrawView_TraslY;
		rect.right = DrawView_Margine + DrawView_TraslX + Wall.conv_mm_to_px_X(0, parete.LungParete);
		rect.bottom =  DrawView_Margine + DrawView_TraslY + Wall.conv_mm_to_px_Y(0, parete.AltezzaParete);
		if (parete.Proiezione) { // if it is a projection, use the projection paint
			canvas.drawRect(rect, paintPareteProiezioneDisegnoLinea);
		} else {
			canvas.drawRect(rect, paintPareteDisegnoLinea);
		}
		
		// ************************************************************************
		// Draw the description of the wall
		// ************************************************************************
		
		canvas.save();
	    // Flips back for text; drawing at -(bottom + 10) places the caption 10 px beyond the
	    // outline's top edge on screen.
	    canvas.scale(1, -1); // flip it in the Y direction
		Point TestoParetePos = new Point();
		TestoParetePos.x = rect.left;
		TestoParetePos.y = -(rect.bottom + 10);
		String DesParete ;
		if (Wall.Pareti(Wall.Parete_Attuale).Proiezione) {
			DesParete = (String) MD_main.main_context.getResources().getText(R.string.proiezione);
		} else {
			DesParete = (String) MD_main.main_context.getResources().getText(R.string.parete);
		}
		
		// Caption: the localized word, n.:, the current wall number and its description.
		DesParete = DesParete + " n.:" + String.valueOf(Wall.Parete_Attuale) + " "
				+ Wall.Pareti(Wall.Parete_Attuale).Descrizione;
		
		// *************************************************************************
		// Draw the text (""description" of the wall in FRONTAL)
		// *************************************************************************
		canvas.drawText(DesParete,
				TestoParetePos.x, TestoParetePos.y, paintPareteTestoFrontale);
	    canvas.restore(); // un-flip it


		// *************************************************************************
		// Draw the outer quote (if set)
		// *************************************************************************
		if (parete.QuotaMostra) {
			DesParete = Global.um_umatt_toString(parete.LungParete, true);
			paintElementiExt.setStrokeWidth(1);
			// Dimension QuotaDistanza below the wall's floor line, at angle 0.
			this.Draw_Quota_Ang(0,
					-parete.QuotaDistanza, parete.LungParete, 0,
					DesParete, 50, 0, paintElementoQuoteLinea,
					paintElementoQuoteTesto, canvas);
			paintElementiExt.setStrokeWidth(2);
		}		


		
		// *********************************************************************
		// draw arrow to go to "previous wall"
		// *********************************************************************
		if (Wall.Parete_Attuale > 1) {
			
			// The previous-wall arrow appears only from wall 2 on and the next-wall arrow only
			// before the last wall, beside the outline's left and right edges at its bottom
			// coordinate.
			canvas.drawBitmap(img_parete_precedente, 
					rect.left
					- img_parete_precedente.getWidth(),
					rect.bottom,
					paint);
		}
		// *********************************************************************
		// draw arrow to go to "next wall"
		// *********************************************************************
		if (Wall.Parete_Attuale < Wall.Pareti_NTot) {
			canvas.drawBitmap(img_parete_prossima, 
					rect.right,
					rect.bottom,
					paint);
		}
		
	}
	
	// ************************************************************************************

	
	private void onDraw_Grid(Canvas canvas) {
		
		/* GRID ITEM:
		 * Draw the grid on the background in the following manner:
		 * perform steps of espacing of the grid, from left (0,0) to the right, incrementing
		 * the x position of the following fixed value (Grid_Dim_UN). 
		 * Draw a line vertical starting from
		 * the X=0, Y=0 for the whole height given by the global maximum measure.
		 */

		float Grid_Dim_UN = Wall.conv_mm_to_px_X(0, Global.um_umatt_to_mm(Global.opt_Grid_Dim));

		// Grid spacing: opt_Grid_Dim from the user's unit to mm, then to pixels. Plan view: line
		// counts are the rounded extents over the spacing and loops include the last count, so
		// spacing 25 px over a 500 px extent gives 20 steps and 21 lines. Frontal view: extents
		// come from the current wall and loops stop one short of the count.
		if (Vista_Attuale == PIANTA) {
			// Step: draw the grid
			int Grid_ItotX = Math.round(Wall.conv_mm_to_px_X(0, Global.um_umatt_to_mm(Global.opt_Grid_DimXMax)) / Grid_Dim_UN);
			float Grid_DimX = Grid_ItotX * Grid_Dim_UN;
			int Grid_ItotY = Math.round(Wall.conv_mm_to_px_Y(0, Global.um_umatt_to_mm(Global.opt_Grid_DimYMax)) / Grid_Dim_UN);
			// The int cast truncates the Y extent to whole pixels.
			float Grid_DimY = (int) (Grid_ItotY * Grid_Dim_UN);
			// Lines that follows Y axis
			for (int IGrid = 0; IGrid <= Grid_ItotY; IGrid++) { 
				canvas.drawLine(
						DrawView_TraslX + DrawView_Margine, 
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						DrawView_TraslX + DrawView_Margine + Grid_DimX,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						paintGrid);
			}
			// Lines that follows X axis
			for (int IGrid = 0; IGrid <= Grid_ItotX; IGrid++) {
				canvas.drawLine(
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX, 
						DrawView_Margine + DrawView_TraslY,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX,
						DrawView_Margine + DrawView_TraslY + Grid_DimY,
						paintGrid);
			}


		} else if (Vista_Attuale == FRONTALE) {
			// Step: draw the FRONT VIEW
			// Draw the grid within the length and the height of the current wall
			int Grid_ItotX = Math.round(Wall.conv_mm_to_px_X(0, Wall.Pareti(Wall.Parete_Attuale).LungParete) / Grid_Dim_UN);
			float Grid_DimX = Wall.conv_mm_to_px_X(0, Wall.Pareti(Wall.Parete_Attuale).LungParete);
			int Grid_ItotY = Math.round(Wall.conv_mm_to_px_Y(0, Wall.Pareti(Wall.Parete_Attuale).AltezzaParete) / Grid_Dim_UN);
			float Grid_DimY = Wall.conv_mm_to_px_Y(0, Wall.Pareti(Wall.Parete_Attuale).AltezzaParete) ;
			// Lines that follows Y axis
			for (int IGrid = 0; IGrid < Grid_ItotY; IGrid++) { 
				canvas.drawLine(
						DrawView_TraslX + DrawView_Margine, 
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						DrawView_TraslX + DrawView_Margine + Grid_DimX,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						paintGrid);
			}
			// Lines that follows X axis
			for (int IGrid = 0; IGrid < Grid_ItotX; IGrid++) {
				canvas.drawLine(
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX,
						DrawView_Margine + DrawView_TraslY,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX,
						DrawView_Margine + DrawView_TraslY + Grid_DimY,
						paintGrid);
			}
		}
	}

    	/**
    	 * Placement preview of Prj.VectEleComp_ins at the finger. A matrix maps its image to the
    	 * screen: mirror if needed, scale by zoom and by Box over nominal size, shift the relative
    	 * origin to 0,0, rotate, move to pointSelect. Corner handles, a crosshair with coordinates
    	 * and the toolbar follow. It also writes the element's origin from pointSelect, so this
    	 * draw updates the model. The toolbar is drawn even when no placement is in progress.
    	 */
    	private void onDraw_VectEleComp_ins_Posizionamento(Canvas canvas) {
    		Matrix matrix=new Matrix();
    		RectF rect;
    		PointCart pointV2C, pointV3C, pointV4C;
    		PointPol pointV2P, pointV3P, pointV4P;
        	float ins_pixelDimX, VectEleComp_Rotazione=0;
        	float VectEleComp_Box_PosX_Rel_pixel=0, VectEleComp_Box_PosYZ_Rel_pixel=0;
        	float scala;

        	ins_pixelDimX=Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.DimNominaleX);
        	// Pixels per mm: a nominal 600 mm converted to 60 px gives 0.1.
        	scala=ins_pixelDimX/Prj.VectEleComp_ins.DimNominaleX;

	  	    if (ModalitaTouch_InProgress) {
	            if (Vista_Attuale==PIANTA) { 	// Pianta
	            	VectEleComp_Box_PosX_Rel_pixel = -Prj.VectEleComp_ins.Box.PosX_Rel;
					VectEleComp_Box_PosYZ_Rel_pixel = -Prj.VectEleComp_ins.Box.PosZ_Rel;
					VectEleComp_Box_PosX_Rel_pixel=Wall.conv_mm_to_px_X(0,VectEleComp_Box_PosX_Rel_pixel);
					VectEleComp_Box_PosYZ_Rel_pixel=Wall.conv_mm_to_px_Y(0,VectEleComp_Box_PosYZ_Rel_pixel);
					// Plan rotation adds the angle of the element's wall when it is a valid wall.
					VectEleComp_Rotazione=Prj.VectEleComp_ins.Rotazione;
            		if (Prj.VectEleComp_ins.Parete>0 && Prj.VectEleComp_ins.Parete<=Wall.Pareti_NTot)
            			VectEleComp_Rotazione=VectEleComp_Rotazione+Wall.Pareti(Prj.VectEleComp_ins.Parete).AngoloAsseX;
	            	// mirror (Specchia immagine applicando una matrice speculare con coordinata x negativa di scala)
				        if (Prj.VectEleComp_ins.Varianti.contains("PAR_Lato=1")) {
				            // After the mirror comes a scale of inSampleSize times 4 times pixels
				            // per mm times Box over nominal size, so a 900 mm box with a 600 mm
				            // nominal stretches the image 1.5 times.
				            if (Prj.VectEleComp_ins.Bitmap_Immagine_PN!=null) {
				            	matrix.postScale(-1, 1);
				            	matrix.postTranslate(Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Bitmap_Immagine_PN.getWidth())/scala,0);
				            }
				        }
				    // ZOOM
				   	matrix.postScale(Global.opt_Immagini_inSampleSize*4*scala*Prj.VectEleComp_ins.Box.DimX/Prj.VectEleComp_ins.DimNominaleX , Global.opt_Immagini_inSampleSize*4*scala*Prj.VectEleComp_ins.Box.DimZ/Prj.VectEleComp_ins.DimNominaleZ);
	            }
	            if (Vista_Attuale==FRONTALE) {	// Prospetto Frontale
				    float Prospetto_E=1;
					// Rotated frontal preview: this save is popped after the handles, under the
					// same condition. Bands of the turned box are drawn as in
					// onDraw_VectEleComp_Frontale, and Prospetto_E narrows the image like
					// scalaRotazione.
					if (Prj.VectEleComp_ins.Rotazione!=0) {
			   			canvas.save();

			   			pointV2P=Wall.CoordCartAPol(Prj.VectEleComp_ins.Box.DimX,0);
		   				pointV2P.angolo+=Prj.VectEleComp_ins.Rotazione;
		   				pointV2C=Wall.CoordPolACart(pointV2P.lunghezza,pointV2P.angolo);
				   		
		   				pointV3P=Wall.CoordCartAPol(Prj.VectEleComp_ins.Box.DimX,Prj.VectEleComp_ins.Box.DimZ);
				   		pointV3P.angolo+=Prj.VectEleComp_ins.Rotazione;
				   		pointV3C=Wall.CoordPolACart(pointV3P.lunghezza,pointV3P.angolo);

				   		pointV4P=Wall.CoordCartAPol(0,Prj.VectEleComp_ins.Box.DimZ);
				   		pointV4P.angolo+=Prj.VectEleComp_ins.Rotazione;
				   		pointV4C=Wall.CoordPolACart(pointV4P.lunghezza,pointV4P.angolo);
						Prospetto_E = Math.abs(pointV4C.x-pointV3C.x)/Prj.VectEleComp_ins.Box.DimX;

				   		// visualizzo l'ombra del box rotato
						rect = new RectF();
						rect.top = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY;// Y
						rect.bottom = rect.top+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY);
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;	// X
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV2C.x);
						canvas.drawRect(rect, paintElementiOmbra); // alto obliquo
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV2C.x);
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV3C.x);
						canvas.drawRect(rect, paintElementiOmbra); // destro
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV3C.x);
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV4C.x);
						canvas.drawRect(rect, paintElementiOmbra); // basso
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV4C.x);
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;
						canvas.drawRect(rect, paintElementiOmbra); // sinistro obliquo
						// trasla assi al punto più a sinistra del prism rotato
						float traslaRotazione;
						if (pointV4C.x<pointV3C.x) 
							traslaRotazione=Wall.conv_mm_to_px_X(0, pointV4C.x);
						else
							traslaRotazione=Wall.conv_mm_to_px_X(0, pointV3C.x);
						canvas.translate(traslaRotazione,0);
			   		}
            		VectEleComp_Box_PosX_Rel_pixel=-Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.PosX_Rel);
            		VectEleComp_Box_PosYZ_Rel_pixel=-Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.PosY_Rel);
				    // Fills the frontal pixel statics for the element being placed; the image
				    // offsets below read its scale.
				    Prj.VectEleComp_Calc_posPixel_da_posXY(Prj.VectEleComp_ins);
				    if (Prj.VectEleComp_ins.Bitmap_Immagine_FR!=null) {
			   			// The front image is flipped vertically, then shifted by its height so it
			   			// stays at positive y.
			   			matrix.postScale(1, -1);
			   			matrix.postTranslate(0,Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Bitmap_Immagine_FR.getHeight())/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
					    // mirror (Specchia immagine applicando una matrice speculare con coordinata x negativa di scala)
					  	if (Prj.VectEleComp_ins.Varianti.contains("PAR_Lato=1")) {
						    if (Prj.VectEleComp_ins.Bitmap_Immagine_FR!=null) {
					  			matrix.postScale(-1, 1);
					  			matrix.postTranslate(Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Bitmap_Immagine_FR.getWidth())/scala,0);
						    }
					    }
					    // ZOOM
			            matrix.postScale(Global.opt_Immagini_inSampleSize*4*scala*Prj.VectEleComp_ins.Box.DimX/Prj.VectEleComp_ins.DimNominaleX * Prospetto_E , Global.opt_Immagini_inSampleSize*4*scala*Prj.VectEleComp_ins.Box.DimY/Prj.VectEleComp_ins.DimNominaleY);
				    }
	            }
   				// Post order: shift the relative origin to 0,0, rotate by the rotation plus 0.1
   				// degree, then move to the touch point.
   				matrix.postTranslate(-VectEleComp_Box_PosX_Rel_pixel,-VectEleComp_Box_PosYZ_Rel_pixel);	// porta l'origine dell'elemento al punto di coordinate nulle del grafico in ZX
	            matrix.postRotate(.1f+VectEleComp_Rotazione);
			   	matrix.postTranslate(pointSelect.x,pointSelect.y);
	            if (Vista_Attuale==PIANTA) {
	            	if (Prj.VectEleComp_ins.Bitmap_Immagine_PN!=null) {
	            		canvas.drawBitmap(Prj.VectEleComp_ins.Bitmap_Immagine_PN, matrix, paintElementi);
	            	} else
	            		onDraw_VectEleComp_NoPNG_Pianta(canvas,Prj.VectEleComp_ins);
	        	} else if (Vista_Attuale==FRONTALE) {
	        		if (Prj.VectEleComp_ins.Bitmap_Immagine_FR!=null) {
		            	canvas.drawBitmap(Prj.VectEleComp_ins.Bitmap_Immagine_FR, matrix, paintElementi);
	            	} else
	            		onDraw_VectEleComp_NoPNG_Frontale(canvas,Prj.VectEleComp_ins);
	        	}
	            
		   		// Canvas calls compose in reverse order to matrix post-calls, so translate, rotate
		   		// and shift here put the handles on the image corners.
		   		canvas.save();
			   	canvas.translate(pointSelect.x,pointSelect.y);
	            canvas.rotate(VectEleComp_Rotazione);
   				canvas.translate(-VectEleComp_Box_PosX_Rel_pixel,-VectEleComp_Box_PosYZ_Rel_pixel);

	            rect = new RectF();
				// Red handles with snap on, green with it off.
				if (MD_main.snapOnElement)
					paintSelect.setColor(Color.RED);
				else
					paintSelect.setColor(Color.GREEN);
				// Four 6 px handles at the box corners: 0,0, DimX,0, DimX,depth and 0,depth, where
				// depth is DimZ in plan and DimY in frontal.
				rect.left = -SelecDimRect; rect.top = -SelecDimRect; rect.right=SelecDimRect; rect.bottom=SelecDimRect; 
	            canvas.drawRect(rect, paintSelect);
	            rect.left = -SelecDimRect+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); rect.top = -SelecDimRect; rect.right=SelecDimRect+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); rect.bottom=SelecDimRect; 
	            canvas.drawRect(rect, paintSelect);
	            rect.left = -SelecDimRect+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); rect.right=SelecDimRect+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); 
	            if (Vista_Attuale==PIANTA) {	// Pianta
	            	rect.top = -SelecDimRect+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ); rect.bottom=2f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ);
	            } else if (Vista_Attuale==FRONTALE) { // Frontale
	            	rect.top = -SelecDimRect+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY); rect.bottom=2f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY);
	            }
	            canvas.drawRect(rect, paintSelect);
	            rect.left = -SelecDimRect; 
	            if (Vista_Attuale==PIANTA) {	// Pianta
	            	rect.top = -SelecDimRect+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ); rect.bottom=SelecDimRect+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ);
	            } else if (Vista_Attuale==FRONTALE) { // Frontale
	            	rect.top = -SelecDimRect+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY); rect.bottom=SelecDimRect+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY);
	            }
	            rect.right=SelecDimRect; 
	            canvas.drawRect(rect, paintSelect);
	            canvas.restore();
	            // Pops the save made for a rotated frontal preview.
	            if (Prj.VectEleComp_ins.Rotazione!=0 && Vista_Attuale==FRONTALE) {
	            	canvas.restore();
	            }

	            // Visualizzo le coordinate dell'origine del box dell'elemento
	            if (Vista_Attuale==PIANTA) { // Pianta
	            	// Computes the element's origin from pointSelect; the labels just below show
	            	// those values.
	            	Prj.VectEleComp_Calc_posXZ_da_posPixel(Prj.VectEleComp_ins,pointSelect);
	            } else if (Vista_Attuale==FRONTALE) { // Frontale
	            	Prj.VectEleComp_Calc_posXY_da_posPixel(Prj.VectEleComp_ins,pointSelect);
	            }

				if (Vista_Attuale==PIANTA) {
			            canvas.save();
				    canvas.translate(pointSelect.x,pointSelect.y);

				    // In plan the crosshair turns with the element's wall, so its arms follow the
				    // wall axes.
				    if (Prj.VectEleComp_ins.Parete>0 && Prj.VectEleComp_ins.Parete<=Wall.Pareti_NTot)
						canvas.rotate(Wall.Pareti(Prj.VectEleComp_ins.Parete).AngoloAsseX);
					canvas.drawCircle(0,0,CursorDimCircle, paintCursor);
	            	paintCursorLine.setColor(Color.RED);
	            	canvas.drawLine(-CursorDim,0,CursorDim,0,paintCursorLine);
	            	paintCursorLine.setColor(Color.BLUE);
	            	canvas.drawLine(0,-CursorDim,0,CursorDim,paintCursorLine);
	            	paintCursorTesto.setTextAlign(Align.LEFT);
	            	paintCursorTesto.setColor(Color.RED);	// X
	            	canvas.drawText("X="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineX),false),4,-4,paintCursorTesto);
	            	paintCursorTesto.setColor(Color.BLUE);
	            	paintCursorTesto.setTextAlign(Align.RIGHT);
	            	canvas.drawText("Z="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineZ),false),-4,14,paintCursorTesto);
	            	paintCursorTesto.setColor(Color.rgb(0,147,0));
	            	canvas.drawText("Y="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineY),false),-4,-4,paintCursorTesto);
	            	canvas.restore();
				} else if (Vista_Attuale==FRONTALE) {
			            canvas.save();
				    canvas.translate(pointSelect.x,pointSelect.y);
	           		canvas.drawCircle(0, 0, CursorDimCircle, paintCursor);
	            	paintCursorLine.setColor(Color.RED);
	            	canvas.drawLine(-CursorDim,0,CursorDim,0,paintCursorLine);
	            	paintCursorLine.setColor(Color.rgb(0,147,0));
	            	canvas.drawLine(0,-CursorDim,0,CursorDim,paintCursorLine);
	           		// Flips back for the coordinate labels in the frontal view.
	           		canvas.scale(1,-1);
	            	paintCursorTesto.setTextAlign(Align.LEFT);
	            	paintCursorTesto.setColor(Color.RED);
	            	canvas.drawText("X="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineX),false),4,14,paintCursorTesto);
	            	paintCursorTesto.setTextAlign(Align.RIGHT);
	            	paintCursorTesto.setColor(Color.rgb(0,147,0));
	            	canvas.drawText("Y="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineY),false),-4,-4,paintCursorTesto);
	            	paintCursorTesto.setColor(Color.BLUE);
	            	paintCursorTesto.setTextAlign(Align.RIGHT);
	            	canvas.drawText("Z="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineZ),false),-4,14,paintCursorTesto);
		            canvas.restore();
				}
	        }
	        // The toolbar is drawn in screen coordinates, so the frontal flip is popped here and
	        // pushed again after it.
	        if (Vista_Attuale==FRONTALE) onDraw_Frontale_End(canvas);
	        
	        ///////////////////////////////////////////////////
	    ///////// TOOLS DISEGNATI SUGLI "SKIN" //////////////
	        
	        canvas.save();
	        // Toolbar row along the bottom edge; slot n starts at n times the icon size. Example:
	        // size 80 px and height 1200 put the row at y 1120 and slot 3 at 240 to 320. Slot 9
	        // stays empty and snap sits in slot 10.
	        canvas.translate(0,this.getDimY-img_icons_dimx);
	        if (touch_rotate_attivo) {
		        canvas.drawBitmap(img_rotazione_piu, null, new RectF(0,0,img_icons_dimx,img_icons_dimx), paintTools);
		        canvas.drawBitmap(img_rotazione_meno, null, new RectF(img_icons_dimx*1,0,img_icons_dimx*1+img_icons_dimx,img_icons_dimx), paintTools);
		        // Values are written at the boundary between the plus and minus icons.
		        canvas.drawText(String.valueOf(Math.round(Prj.VectEleComp_ins.Rotazione))+"°", img_icons_dimx*1, 10, paintToolsTesto);
	        }
	        if (touch_reDimX_attivo) {
		        canvas.drawBitmap(img_dimx_piu, null, new RectF(img_icons_dimx*2,0,img_icons_dimx*2+img_icons_dimx,img_icons_dimx), paintTools);
		        canvas.drawBitmap(img_dimx_meno, null, new RectF(img_icons_dimx*3,0,img_icons_dimx*3+img_icons_dimx,img_icons_dimx), paintTools);
		        canvas.drawText(Global.um_umatt_toString(Prj.VectEleComp_ins.Box.DimX,true), img_icons_dimx*3, 10, paintToolsTesto);
	        }
	        if (Vista_Attuale==PIANTA) {
	        	if (touch_reDimZ_attivo) {
			        canvas.drawBitmap(img_dimy_piu, null, new RectF(img_icons_dimx*4,0,img_icons_dimx*4+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawBitmap(img_dimy_meno, null, new RectF(img_icons_dimx*5,0,img_icons_dimx*5+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawText(Global.um_umatt_toString(Prj.VectEleComp_ins.Box.DimZ,true), img_icons_dimx*5, 30, paintToolsTesto);
	        	}
	        } else if (Vista_Attuale==FRONTALE) {
	        	if (touch_reDimY_attivo) {
			        canvas.drawBitmap(img_dimy_piu, null, new RectF(img_icons_dimx*4,0,img_icons_dimx*4+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawBitmap(img_dimy_meno, null, new RectF(img_icons_dimx*5,0,img_icons_dimx*5+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawText(Global.um_umatt_toString(Prj.VectEleComp_ins.Box.DimY,true), img_icons_dimx*5, 30, paintToolsTesto);
	        	}
	        }
	        if (touch_var_Par_Lato_attivo) {
		        // The contains test includes the semicolons, so only ;PAR_Lato=0; shows the side-1
		        // icon; any other text shows side 0.
		        if (Prj.VectEleComp_ins.Varianti.contains(";PAR_Lato=0;"))
			        canvas.drawBitmap(img_var_par_lato_1, null, new RectF(img_icons_dimx*6,0,img_icons_dimx*6+img_icons_dimx,img_icons_dimx), paintTools);
		        else
			        canvas.drawBitmap(img_var_par_lato_0, null, new RectF(img_icons_dimx*6,0,img_icons_dimx*6+img_icons_dimx,img_icons_dimx), paintTools);
	        }
	        if (touch_ok_attivo) {
		        canvas.drawBitmap(img_ok, null, new RectF(img_icons_dimx*7,0,img_icons_dimx*7+img_icons_dimx,img_icons_dimx), paintTools);
	        }
	        if (touch_cancel_attivo)
		        canvas.drawBitmap(img_cancel, null, new RectF(img_icons_dimx*8,0,img_icons_dimx*8+img_icons_dimx,img_icons_dimx), paintTools);

	        // Bottone SNAP
	        if (MD_main.snapOnElement)
		        canvas.drawBitmap(img_snap_0, null, new RectF(img_icons_dimx*10,0,img_icons_dimx*10+img_icons_dimx,img_icons_dimx), paintTools);
	        else
		        canvas.drawBitmap(img_snap_1, null, new RectF(img_icons_dimx*10,0,img_icons_dimx*10+img_icons_dimx,img_icons_dimx), paintTools);

	        canvas.restore();


	        if (Vista_Attuale==FRONTALE) onDraw_Frontale_Start(canvas);
        }

	/**
	 * Camera placement overlay, drawn only while placement is in progress.
	 */
	private void onDraw_EleCamera_Posizionamento(Canvas canvas) {
		if ((ModalitaTouch_InProgress) && (Vista_Attuale == PIANTA)) {
			onDraw_EleCamera_Posizionamento_Pianta(canvas);
		} else if ((ModalitaTouch_InProgress) && (Vista_Attuale == FRONTALE)) {
			onDraw_EleCamera_Posizionamento_Frontale(canvas);
		}
	}
	/**
	 * Moves the camera so its X and Z sit on MD_main.drawView.pointSelect_mm, shifting the focus
	 * by the same amount so direction and distance stay the same. Example: location 1000, 2000 and
	 * target 1500, 2000 add 500 to LocX and FocusX. It then draws the camera, a crosshair at
	 * pointSelect with the location, and a bottom toolbar with angles and framed width.
	 * Prj.EleCamera changes on each frame this runs.
	 */
	private void onDraw_EleCamera_Posizionamento_Pianta(Canvas canvas) {
		/** Sistema di riferimento per il puntatore: quello della vista pianta. */
		Point puntoCamera = new Point();
		float traslX;
		float traslY;
		puntoCamera.x = MD_main.drawView.pointSelect_mm.x;
		puntoCamera.y = MD_main.drawView.pointSelect_mm.y;
		traslX = puntoCamera.x - Prj.EleCamera.LocX;
		traslY = puntoCamera.y - Prj.EleCamera.LocZ;
		Prj.EleCamera.LocX += traslX;
		Prj.EleCamera.LocZ += traslY;
		Prj.EleCamera.FocusX += traslX;
		Prj.EleCamera.FocusZ += traslY;
		
		/** Calcolo le coordinate polari del fuoco rispetto alla posizione della camera. */
		PointPol puntoCameraPolY = Wall.CoordCartAPol(Prj.EleCamera.FocusX - Prj.EleCamera.LocX, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		// Vertical direction, from the Y and Z differences.
		PointPol puntoCameraPolX = Wall.CoordCartAPol(Prj.EleCamera.FocusY - Prj.EleCamera.LocY, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		/** Calcolo l'ampiezza inquadrata alla distanza del fuoco. */
		float AmpiezzaInFocus =(float)(puntoCameraPolY.lunghezza*Math.tan(Prj.EleCamera.Fov*0.017453292519943278/2)*2);
		// The framed width is twice the focus distance times the tangent of half the scaled Fov: a
		// distance of 3000 with a tangent of 0.5 gives 3000.
		onDraw_EleCamera_Pianta(canvas, Prj.EleCamera);
		
		// disegna un puntatore
		canvas.save();
		canvas.translate(pointSelect.x, pointSelect.y);
		canvas.drawCircle(0, 0, CursorDimCircle, paintCursor);
		paintCursorLine.setColor(Color.RED);		
		canvas.drawLine(-CursorDim, 0, CursorDim, 0, paintCursorLine);
		paintCursorLine.setColor(Color.BLUE);		
		canvas.drawLine(0, -CursorDim, 0, CursorDim, paintCursorLine);
        paintCursorTesto.setTextAlign(Paint.Align.LEFT);
		paintCursorTesto.setColor(Color.RED);		
		canvas.drawText("X=" + Global.um_umatt_toString(Math.round(Prj.EleCamera.LocX), false), 4, -4, paintCursorTesto);
		paintCursorTesto.setColor(Color.BLUE);
        paintCursorTesto.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("Z=" + Global.um_umatt_toString(Math.round(Prj.EleCamera.LocZ), false), -4, 14, paintCursorTesto);
		paintCursorTesto.setColor(Color.rgb(0, 147, 0));		
		canvas.drawText("Y=" + Global.um_umatt_toString(Math.round(Prj.EleCamera.LocY), false), -4, -4, paintCursorTesto);
		canvas.restore();
		
		// mostra i comandi in basso
		canvas.save();
		// Ten slots of img_icons_dimx along the bottom edge, with values written at the pair
		// boundaries.
		canvas.translate(0, getDimY-img_icons_dimx);

		canvas.drawBitmap(img_camera_rotazione_piu, null, new RectF(0*img_icons_dimx, 0, 0*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_rotazione_meno, null, new RectF(1*img_icons_dimx, 0, 1*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolY.angolo)) + "°", 1*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_dimx_piu, null, new RectF(2*img_icons_dimx, 0, 2*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_dimx_meno, null, new RectF(3*img_icons_dimx, 0, 3*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(Global.um_umatt_toString(Math.round(AmpiezzaInFocus), true), 3*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_camera_focus_rotazione_piu, null, new RectF(4*img_icons_dimx, 0, 4*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazione_meno, null, new RectF(5*img_icons_dimx, 0, 5*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		// The focus angle is shown as the polar angle minus 270: 300 shows 30.
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolY.angolo)-180-90) + "°", 5*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_camera_focus_rotazionex_piu, null, new RectF(6*img_icons_dimx, 0, 6*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazionex_meno, null, new RectF(7*img_icons_dimx, 0, 7*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolX.angolo)-180-90) + "°", 7*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_ok, null, new RectF(8*img_icons_dimx, 0, 8*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_cancel, null, new RectF(9*img_icons_dimx, 0, 9*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.restore();
	}
	/**
	 * Frontal camera placement. The camera's plan X, Z becomes this wall's frontal X through
	 * Matematica.TrasformaCoordDAPianta; the X difference to the target is turned back to plan
	 * with no depth change, and Y moves directly. Location and focus move together. The flip is
	 * popped for the toolbar and pushed again at the end.
	 */
	private void onDraw_EleCamera_Posizionamento_Frontale(Canvas canvas) {
		Point poitCameraFront;
		/** Corrispondenza tra sistema di riferimento in pianta e in frontale. */
		poitCameraFront = Matematica.TrasformaCoordDAPianta(Prj.EleCamera.LocX, Prj.EleCamera.LocZ);
		float traslX;
		float traslY;
		float traslZ;
		traslX = MD_main.drawView.pointSelect_mm.x - poitCameraFront.x;
		traslY = MD_main.drawView.pointSelect_mm.y - Prj.EleCamera.LocY;
		traslZ = 0;
		// correggi il sistema di riferimento della trasformazione temporanea
		Point poitTraslAss = Matematica.TrasformaCoordAPianta(traslX, traslZ);
		// Subtracting the wall start leaves only the displacement, which is then added to both
		// location and focus.
		poitTraslAss.x = poitTraslAss.x - Wall.Pareti(Wall.Parete_Attuale).startX;
		poitTraslAss.y = poitTraslAss.y - Wall.Pareti(Wall.Parete_Attuale).startZ;
		Prj.EleCamera.LocX += poitTraslAss.x;
		Prj.EleCamera.LocY += traslY;
		Prj.EleCamera.LocZ += poitTraslAss.y;
		Prj.EleCamera.FocusX += poitTraslAss.x;
		Prj.EleCamera.FocusY += traslY;
		Prj.EleCamera.FocusZ += poitTraslAss.y;
		
		/** Calcolo le coordinate polari del fuoco rispetto alla posizione della camera. */
		PointPol puntoCameraPol = Wall.CoordCartAPol(Prj.EleCamera.FocusX - Prj.EleCamera.LocX, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		PointPol puntoCameraPolX = Wall.CoordCartAPol(Prj.EleCamera.FocusY - Prj.EleCamera.LocY, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		/** Calcolo l'ampiezza inquadrata alla distanza del fuoco. */
		float AmpiezzaInFocus =(float)(puntoCameraPol.lunghezza*Math.tan(Prj.EleCamera.Fov*0.017453292519943278/2)*2);
		
		onDraw_EleCamera_Frontale(canvas, Prj.EleCamera);

		// disegna un puntatore
		canvas.save();
		canvas.translate(pointSelect.x, pointSelect.y);
		canvas.drawCircle(0, 0, CursorDimCircle, paintCursor);
		paintCursorLine.setColor(Color.RED);		
		canvas.drawLine(-CursorDim, 0, CursorDim, 0, paintCursorLine);
		paintCursorLine.setColor(Color.rgb(0, 147, 0));		
		canvas.drawLine(0, -CursorDim, 0, CursorDim, paintCursorLine);
		canvas.scale(+1, -1);
		paintCursorTesto.setTextAlign(Paint.Align.LEFT);
		paintCursorTesto.setColor(Color.RED);		
		canvas.drawText("X=" + Global.um_umatt_toString(Math.round(Prj.EleCamera.LocX), false), 4, 14, paintCursorTesto);
		paintCursorTesto.setTextAlign(Paint.Align.RIGHT);
		paintCursorTesto.setColor(Color.rgb(0, 147, 0));		
		canvas.drawText("Y=" + Global.um_umatt_toString(Math.round(Prj.EleCamera.LocY), false), -4, -4, paintCursorTesto);
		paintCursorTesto.setColor(Color.BLUE);		
		paintCursorTesto.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("Z=" + Global.um_umatt_toString(Math.round(Prj.EleCamera.LocZ), false), -4, 14, paintCursorTesto);
		canvas.restore();
		// Pops the frontal flip so the toolbar is drawn in screen coordinates.
		onDraw_Frontale_End(canvas);

		// mostra i comandi in basso
		canvas.save();
		canvas.translate(0, getDimY-img_icons_dimx);
		
		canvas.drawBitmap(img_camera_rotazione_piu, null, new RectF(0*img_icons_dimx, 0, 0*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_rotazione_meno, null, new RectF(1*img_icons_dimx, 0, 1*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPol.angolo)) + "°", 1*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_dimx_piu, null, new RectF(2*img_icons_dimx, 0, 2*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_dimx_meno, null, new RectF(3*img_icons_dimx, 0, 3*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(Global.um_umatt_toString(Math.round(AmpiezzaInFocus), true), 3*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_camera_focus_rotazione_piu, null, new RectF(4*img_icons_dimx, 0, 4*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazione_meno, null, new RectF(5*img_icons_dimx, 0, 5*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPol.angolo)-180-90) + "°", 5*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_camera_focus_rotazionex_piu, null, new RectF(6*img_icons_dimx, 0, 6*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazionex_meno, null, new RectF(7*img_icons_dimx, 0, 7*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolX.angolo)-180-90) + "°", 7*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_ok, null, new RectF(8*img_icons_dimx, 0, 8*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_cancel, null, new RectF(9*img_icons_dimx, 0, 9*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.restore();

		onDraw_Frontale_Start(canvas);
	}
	/**
	 * Point-input overlay. While input is in progress it draws the cursor, each acquired point as
	 * a red dot, the shapes between them and a link from the last acquired point to the cursor;
	 * the entry at position NPuntiDaAcquisire follows the cursor. InProgress turns off in the
	 * frame the count is reached, and the OK icon is shown only then. The toolbar is drawn in
	 * every case.
	 */
	private void onDraw_ModalitaTouch(Canvas canvas) {
		if (ModalitaTouch_InProgress) {
			if (ModalitaTouch_NPuntiAcquisiti >= ModalitaTouch_NPuntiDaAcquisire) {
				ModalitaTouch_InProgress = false;
			}
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			
			// disegna il puntatore
			canvas.drawCircle(pointSelect.x, pointSelect.y, 8, paintCursor);
			canvas.drawLine(pointSelect.x - 15, pointSelect.y, pointSelect.x + 15, pointSelect.y, paintCursorLine);
			canvas.drawLine(pointSelect.x, pointSelect.y - 15, pointSelect.x, pointSelect.y + 15, paintCursorLine);
			
			// With no acquired point yet, the shape starts at the cursor.
			Point startPoint = pointSelect;
			int pointIndex = 0;
			for (Point point_mm : pointsTouch_mm) {
				pointIndex++;
				// il punto in acquisizione segue il puntatore
				if (pointIndex == ModalitaTouch_NPuntiDaAcquisire) {
					pointsTouch_px.get(pointIndex - 1).x = pointSelect.x;
					pointsTouch_px.get(pointIndex - 1).y = pointSelect.y;
					// point_mm is the same object as this list entry, so after these two lines it
					// holds cursor pixels minus pan, and the next two lines convert that to mm in
					// place.
					pointsTouch_mm.get(pointIndex - 1).x = pointsTouch_px.get(pointIndex - 1).x - DrawView_TraslX;
					pointsTouch_mm.get(pointIndex - 1).y = pointsTouch_px.get(pointIndex - 1).y - DrawView_TraslY;
					// Rounded to 0.001 mm: 1234.56789 becomes 1234.568.
					pointsTouch_mm.get(pointIndex - 1).x = Math.round(Wall.conv_px_to_mm_X(DrawView_TraslAsseX, point_mm.x) * 1000) / 1000.0f;
					pointsTouch_mm.get(pointIndex - 1).y = Math.round(Wall.conv_px_to_mm_Y(DrawView_TraslAsseY, point_mm.y) * 1000) / 1000.0f;
				}
				Point point = new Point();
				// Back to screen pixels for drawing.
				point.x = Wall.conv_mm_to_px_X(DrawView_TraslAsseX, point_mm.x) + DrawView_TraslX;
				point.y = Wall.conv_mm_to_px_Y(DrawView_TraslAsseY, point_mm.y) + DrawView_TraslY;
				// disegna solo i punti già acquisiti
				if (pointIndex <= ModalitaTouch_NPuntiAcquisiti) {
					if (pointIndex == 1) {
						canvas.drawCircle(point.x, point.y, 4, paint);
						startPoint = point;
					} else {
						canvas.drawCircle(point.x, point.y, 4, paint);
						onDraw_ModalitaTouch_DrawPoints(canvas, startPoint, point, pointIndex);
						startPoint = point;
					}
					// collega l'ultimo punto acquisito al puntatore
					if (pointIndex == ModalitaTouch_NPuntiAcquisiti) {
						// Index pointIndex + 1 tells the shape helper this segment ends at the
						// cursor; for an arc that is the third point.
						onDraw_ModalitaTouch_DrawPoints(canvas, startPoint, pointSelect, pointIndex + 1);
					}
				}
			}
			if (ModalitaTouch_NPuntiAcquisiti >= ModalitaTouch_NPuntiDaAcquisire) {
				touch_ok_attivo = true;
			} else {
				touch_ok_attivo = false;
			}
		}
		onDraw_ModalitaTouch_DrawPoints_Icons(canvas);
	}

	//*****************************************
	//	 DISEGNA SUPPORTO INPUT TOUCH
	//*****************************************
	
	//--- I PUNTI ------
	
	private void onDraw_ModalitaTouch_DrawPoints(Canvas canvas,Point pointA, Point pointB, int pointIndex){
		
		//Coordinate intermedie dove scrivere la misura
		Point TestoParetePos = new Point();
		// Label position at the segment midpoint. paintElementiExt takes the placed element's pen
		// colour on each call and keeps it. The shape depends on ModalitaTouch_InputPunti:
		// rectangle, circle, text, arc, camera line or plain line.
		TestoParetePos.x = pointA.x + ((pointB.x - pointA.x) / 2);
		TestoParetePos.y = pointA.y + ((pointB.y - pointA.y) / 2);		
	
		
		PointPol pPolPCorr = new PointPol();
		
		
	    paintElementiExt.setColor(Prj.VectEleComp_ins.Draw_PenColor);
	    
	    if (ModalitaTouch_InputPunti == TOUCH_INPUT_PUNTI_RETTANGOLO) {	    	
	    	
	    	//---- RETTANGOLO ----
	    	
	    	
	    	RectF rect = new RectF();

	    	rect.left = pointA.x;
	    	rect.top = pointA.y;
	    	rect.right = pointB.x;
	    	rect.bottom = pointB.y;
	    	
	    	canvas.drawRect(rect, paintElementiExt);
	    	
	    	// Size label in mm from the absolute pixel differences, printed as width x height.
	    	float dimx = Math.abs(Wall.conv_px_to_mm_X(0,pointB.x - pointA.x));
	    	float dimy = Math.abs(Wall.conv_px_to_mm_Y(0,pointB.y - pointA.y));
	    	
	    	canvas.save();
	    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
	    	if (DrawView.Vista_Attuale == FRONTALE) 	canvas.scale(1, -1);
	    	// Labels are flipped back in the frontal view so they read upright.
	    	canvas.drawText(Global.um_umatt_toString(Math.round(dimx),false) +  "x" + Global.um_umatt_toString(Math.round(dimy),true), 0, 0, paintPareteTesto);
	    	canvas.restore();

	    }
	    
	    
	    else if (ModalitaTouch_InputPunti == TOUCH_INPUT_PUNTI_CERCHIO) {	    	
	    	//---- CERCHIO ---- 
	    	
	    	//Raggio 
	    	float raggio =  (float) Math.sqrt(Math.pow((pointB.x - pointA.x),2) + Math.pow((pointB.y - pointA.y),2));
	   
	    	// Circle centred on the first point with the pixel distance to the second as radius;
	    	// the label converts it to mm.
	    	canvas.drawCircle(pointA.x, pointA.y, raggio, paintElementiExt);
	    	
	    	canvas.save();
	    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
	    	if (DrawView.Vista_Attuale == FRONTALE) 	canvas.scale(1, -1);
	    	canvas.drawText(Global.um_umatt_toString(Math.round(Wall.conv_px_to_mm_X(0,raggio)),true), 0, 0, paintPareteTesto);
	    	canvas.restore();
 
	    } 	
	   	    	

	    
	    else if (ModalitaTouch_InputPunti == TOUCH_INPUT_PUNTI_TESTO) {
	    	//---- TESTO ---- 
	    	
	    	//Dimensione del testo
	    	float dim =  (float) Math.sqrt(Math.pow((pointB.x - pointA.x),2) + Math.pow((pointB.y - pointA.y),2));
	    	
	    	

	    	paintElementiExt.setStyle(Paint.Style.FILL);
	    	
	    	
	    	canvas.save();
	    	canvas.translate(pointA.x,pointA.y);
	    	
	    	if (DrawView.Vista_Attuale == FRONTALE) 	canvas.scale(1, -1);
	    	
	    	// In plan the preview turns with the current wall so the text follows its axis.
	    	if (DrawView.Vista_Attuale == PIANTA && Wall.Parete_Attuale > 0 && Wall.Parete_Attuale <= Wall.Pareti_NTot) canvas.rotate(Wall.Pareti(Wall.Parete_Attuale).AngoloAsseX);
	    		    
	    	
	    	// The drag length in pixels becomes the text size: 30 px gives 30 px text.
	    	paintElementiExt.setTextSize(dim);
	    	canvas.drawText(TOUCH_INPUT_PUNTI_TESTO_Stringa, 0, 0, paintElementiExt);
	    	canvas.restore();
    	
	    	paintElementiExt.setStyle(Paint.Style.STROKE);
	    	
	    	
    	} else if (ModalitaTouch_InputPunti == TOUCH_INPUT_PUNTI_ARCO) {
       			
		   	//---- ARCO --------
	    	
	    	if ((ModalitaTouch_NPuntiAcquisiti >= 2) && (pointIndex == 3)){ 
	    		//Cerco il punto iniziale (salvato in pointsTouch_mm[0])
	    		
	    		Point p0_mm = pointsTouch_mm.get(0);
 
	    		// Drawn only for the segment ending at the third point: the first point comes from
	    		// pointsTouch_mm[0] converted back to pixels, while A and B are the second and
	    		// third.
	    		Point p0 = new Point();
	    		
	    		p0.x = Wall.conv_mm_to_px_X(DrawView_TraslAsseX,p0_mm.x) + DrawView_TraslX;
	    		p0.y = Wall.conv_mm_to_px_Y(DrawView_TraslAsseY,p0_mm.y) + DrawView_TraslY;
	    		
	    		
	    		Point centro = Wall.Arc_CentroCerchio3Punti(p0,pointA,pointB);
	    		// The radius comes from the static set by the centre call; start and sweep are
	    		// unwrapped as in onDraw_cmd_Arco.
	    		float raggio = Wall.Arc_CentroCerchio3Punti_Raggio;
	    		
	    		
	    		RectF retArco = new RectF();
	    		
	    		retArco.left = centro.x - raggio;
	    		retArco.right = centro.x + raggio;
	    		retArco.top = centro.y - raggio;
	    		retArco.bottom = centro.y + raggio;
	    		
	    		//Ricavo i punti polari dei 3 punti rispetto al centro del cerchio, per calcolare lo spostamento iniziale dell'arco e ampiezza
	    		
	    		PointPol p1pol, p2pol, p3pol;
	    		p1pol = Wall.CoordCartAPol(p0.x - centro.x, p0.y - centro.y);
	    		p2pol = Wall.CoordCartAPol(pointA.x - centro.x, pointA.y - centro.y);
	    		p3pol = Wall.CoordCartAPol(pointB.x - centro.x, pointB.y - centro.y);
	    		
	    		//Correzioni
	    		if (p2pol.angolo < p1pol.angolo) p2pol.angolo = p2pol.angolo + 360;
	    		if (p3pol.angolo < p1pol.angolo) p3pol.angolo = p3pol.angolo + 360;
	    		if (p2pol.angolo > p3pol.angolo) p3pol.angolo = p3pol.angolo - 360;
	    		
	    		float startAngle = p1pol.angolo;
	    		float sweepAngle = p3pol.angolo - p1pol.angolo;
	
	    		canvas.drawArc(retArco, startAngle,sweepAngle, false, paintElementiExt);
	    		
	    		canvas.save();
	    	    canvas.translate(TestoParetePos.x,TestoParetePos.y);
		   		if (DrawView.Vista_Attuale == FRONTALE) 	canvas.scale(1, -1);
		   		// The label shows the radius in mm and the start and end angles as computed.
		   		canvas.drawText(Global.um_umatt_toString(Math.round(Wall.conv_px_to_mm_X(0,raggio)),true) + " " +  String.valueOf(p1pol.angolo) + "° " +  String.valueOf(p3pol.angolo) + "°", 0, 0, paintPareteTesto);
		   		canvas.restore();
	    		
	    	}
    	
		   
		   
	    	
	    } else {
	    	// Camera line: besides the segment and label, a length over 1 mm updates the camera
	    	// position and draws the camera in plan.
	    	if (ModalitaTouch_InputPunti == TOUCH_INPUT_RENDER_CAMERA_POS) {
	    		//Linea con aggiornamento della camera
	    		
		    	canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, paintElementiExt);
		                    	
		                        		
		                       
		   		pPolPCorr = Wall.CoordCartAPol(Wall.conv_px_to_mm_X(0,pointB.x - pointA.x),Wall.conv_px_to_mm_Y(0,pointB.y - pointA.y));
		   		
		   		// No label for 1 mm or less.
		   		if (pPolPCorr.lunghezza > 1) {
			    	canvas.save();
			    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
			    	if (DrawView.Vista_Attuale == FRONTALE) 	canvas.scale(1, -1);
			    	canvas.drawText(Global.um_umatt_toString(Math.round(pPolPCorr.lunghezza),true) + " (" +  Math.round(pPolPCorr.angolo) + "°)" , 0, 0, paintPareteTesto);
			    	canvas.restore();
			    	
					Prj.EleCamera_Set_Posizione();
					onDraw_EleCamera_Pianta(canvas,Prj.EleCamera);
		   		}
	    		
	    		
	    	} else {
		    	//Linea semplice
		    	
		    	canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, paintElementiExt);
		                    	
		                        		
		                       
		   		// Length and angle are computed from the mm differences.
		   		pPolPCorr = Wall.CoordCartAPol(Wall.conv_px_to_mm_X(0,pointB.x - pointA.x),Wall.conv_px_to_mm_Y(0,pointB.y - pointA.y));
		   		
		   		if (pPolPCorr.lunghezza > 1) {
		   			canvas.save();
			    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
			    	if (DrawView.Vista_Attuale == FRONTALE) 	canvas.scale(1, -1);
			    	canvas.drawText(Global.um_umatt_toString(Math.round(pPolPCorr.lunghezza),true) + " (" +  Math.round(pPolPCorr.angolo) + "°)" , 0, 0, paintPareteTesto);
			    	canvas.restore();
		   		}

	    	}
	    }
	     
	    
	    
	    
	    
	             
	} 
	

	/**
	 * Point-input toolbar, skipped for wall input. Slots 0 to 4 hold pick colour (not for image or
	 * camera input), restart (not for image input), OK (only when touch_ok_attivo), cancel and
	 * snap. The frontal flip is popped around it so icons sit upright at the bottom edge.
	 */
	private void onDraw_ModalitaTouch_DrawPoints_Icons(Canvas canvas) {
    	        
		if (ModalitaTouch_InputPunti != TOUCH_INPUT_PUNTI_PARETI)	{

			
			if (Vista_Attuale == FRONTALE) onDraw_Frontale_End(canvas);

			//IMMAGINI
			canvas.save();
			canvas.translate(0, getDimY - img_icons_dimx);
		
			
			//IMG_PICKCOLOR
			if ((ModalitaTouch_InputPunti != TOUCH_INPUT_PUNTI_IMAGE) && (ModalitaTouch_InputPunti != TOUCH_INPUT_RENDER_CAMERA_POS)) {
				canvas.drawBitmap(img_pickcolor,null,new RectF(img_icons_dimx * 0,0,img_icons_dimx * 0 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			
			//RIPETERE FIGURA
			if (ModalitaTouch_InputPunti != TOUCH_INPUT_PUNTI_IMAGE) {
				canvas.drawBitmap(img_restart,null,new RectF(img_icons_dimx * 1,0,img_icons_dimx * 1 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			
			//IMG_OK
			if (touch_ok_attivo == true) {
				canvas.drawBitmap(img_ok,null,new RectF(img_icons_dimx * 2,0,img_icons_dimx * 2 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			//IMG_CANCEL
			canvas.drawBitmap(img_cancel,null,new RectF(img_icons_dimx * 3,0,img_icons_dimx * 3 + img_icons_dimx,img_icons_dimx), paintTools);
	
			
			//IMG_SNAP
			
			if (MD_main.snapOnElement)	{
				canvas.drawBitmap(img_snap_0,null,new RectF(img_icons_dimx * 4,0,img_icons_dimx * 4 + img_icons_dimx,img_icons_dimx), paintTools);
			} else {
				canvas.drawBitmap(img_snap_1,null,new RectF(img_icons_dimx * 4,0,img_icons_dimx * 4 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			
			
			
			canvas.restore();
			
			if (Vista_Attuale == FRONTALE) onDraw_Frontale_Start(canvas);
			
		}
	}
	
   
    
 
    //Associo il colore a immagine dalla classe bitmap
    public static Bitmap bitmap_colorImage(Bitmap img,int color_int) {

    	// Splits a colour int into red, green and blue from 0 to 255, dropping alpha, for the
    	// channel version below.
    	int r,g,b;
    	r = Color.red(color_int);
    	g = Color.green(color_int);
    	b = Color.blue(color_int);
    	
    	return bitmap_colorImage(img,r,g,b);
    	
    }
   
    
    
	//Associo il colore a immagine dalla classe bitmap
    public static Bitmap bitmap_colorImage(Bitmap img,int r,int g,int b) {

        //Analizzo i colori per normalizzarli su un colore dominante fino a 255
    	//white (255) normalising
    	
		int white = 255;

		
		// The largest channel is scaled to 255 and the others keep their ratio: 10, 20, 40 gives
		// white 40, factor 6.375, and 63, 127, 255 after truncation.
		if (r >= g && r >= b) {
			white = r;
		} else if (g >= r && g>= b) {
			white = g;
		} else if (b >= r && b >= g) {
			white = b;
		}

		double factor = 255.0 / white;

		r = (int) (r * factor);
		g = (int) (g * factor);
		b = (int) (b * factor);
    	
    
		
		
    	// Canvas needs a mutable bitmap, so the caller's bitmap is copied rather than painted in
    	// place. The copy is cleared and the tint drawn from the caller's bitmap, so no original
    	// colour stays under it.
    	Bitmap bmColor = img.copy(Bitmap.Config.ARGB_8888,true);
    	bmColor.eraseColor(Color.TRANSPARENT);
    	
		// Each output pixel gets the constant colour r, g, b, and its alpha is the source alpha
		// over factor. With factor 6.375 an opaque source pixel ends at alpha 40, the input's
		// largest channel.
		final float m[] = {
				0, 0, 0, 0, r,
				0, 0, 0, 0, g,
				0, 0, 0, 0, b,
				0, 0, 0, (float)(1/factor), 0
		};
		
		ColorMatrix matrix = new ColorMatrix(m);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		Paint mPaint = new Paint();
	    mPaint.setColorFilter(filter);
		Canvas canvas = new Canvas(bmColor);       
	    // Draws the caller's bitmap through the filter onto the cleared copy and returns the copy;
	    // the input bitmap is not changed.
	    canvas.drawBitmap(img, 0, 0, mPaint);
		return bmColor;
	}
    
    /**
     * Returns false, so long clicks are not consumed and no long-click action runs here.
     */
    @Override public boolean onLongClick(View v) {
    	return false;
    }
	}
