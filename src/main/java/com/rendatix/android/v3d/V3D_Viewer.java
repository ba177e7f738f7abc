/*
 * Shows a 3D scene in a GL surface, with a control overlay laid on top, and lets touch gestures
 * steer the camera. onCreate builds the surface, renderer and overlay, and replaces the shared
 * world with a fresh one. It wraps that world in a V3D helper and starts a thread that runs
 * world_prepare, which loads a zipped file through V3D, after downloading it if a download path is
 * set. V3D reports progress by posting doUpdateGUI to the UI handler. The GL thread's
 * onSurfaceChanged creates the frame buffer and, on first setup, shows the world and takes the
 * camera, which onTouchEvent and the button handlers then move according to the touch state and
 * MoveType.
 */
package com.rendatix.android.v3d;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;
import com.rendatix.android.masterdesign.Global;
import com.rendatix.android.masterdesign.MD_main;
import com.rendatix.android.masterdesign.Proc_file;
import com.rendatix.android.masterdesign.R;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class V3D_Viewer extends Activity {
	private MyRenderer		renderer = null;
	private FrameBuffer		fb = null;
	private World 			world = null;
	private RGBColor 		back = new RGBColor(50,50,100);
	/**
	 * Set on each drag move to the step since the previous event divided by -100 (a 50 px step
	 * right gives -0.5), and reset to 0 on release.
	 */
	private float 			touchTurn = 0;
	private float 			touchTurnUp = 0;
	/**
	 * Last touch position; -1 in both means no finger is down. Set on ACTION_DOWN, updated on each
	 * move and reset on ACTION_UP.
	 */
	private float 			xpos = -1;
	private float 			ypos = -1;
	/**
	 * Frames drawn in the current one-second window; onDrawFrame logs it and resets it when the
	 * window ends.
	 */
	private int 			fps = 0;
	private SimpleVector 	line = new SimpleVector();
	private Matrix 			m = new Matrix();
	private Camera 			camera = null;
	private V3D				v3D;
	/**
	 * During a pinch this is recomputed as 4 times the distance ratio and passed through
	 * v3D.axis_x as the camera step.
	 */
	private float			camera_distanza = 500f;
    //--Controlli Tableta-----------------------------------------------------------------------------
    final float cameraMoveAttenuazione = 20;
    private GLSurfaceView mGLView;
    /**
     * Drag modes. Their values are the integers that cmd_moveType_Walk parses from a button tag.
     * MOVE_TYPE_None (-1) fails the MoveType > -1 test, so a drag then computes no increments.
     */
    final int MOVE_TYPE_None = -1;
    final int MOVE_TYPE_Walk = 0;
    final int MOVE_TYPE_Rotate = 1;
    final int MOVE_TYPE_TraslateUpDown = 2;
    final int MOVE_TYPE_TraslateLeftRight = 3;
    final int MOVE_TYPE_FOV = 4;
    final int MOVE_TYPE_Light = 5;
    int MoveType = MOVE_TYPE_Walk;
    float RaggioMov, Xcentro, Ycentro;
    /**
     * Per-event rotation amounts. AngRotazioneAsseY accumulates and is divided by 4 on each
     * update, so in Rotate mode it decays unless new input arrives. Walk mode zeroes it after each
     * use.
     */
    float AngRotazioneAsseX = 0; float AngRotazioneAsseY = 0; float AngRotazioneAsseZ = 0;
    float NewPosX,NewPosY;
    float IncrementoPosX,IncrementoPosY,IncrementoPosZ;

    float Camera_PosYIni;
    float AngRotazioneAsseXStart,AngRotazioneAsseYStart,AngRotazioneAsseZStart;
    /**
     * Touch-down point. OldPos is set only on ACTION_DOWN, so NewPosX/Y measure the offset from
     * where the finger landed, not from the previous event. A held drag therefore keeps giving the
     * same step on each move, like a joystick.
     */
    float VRML_IconMove_CentroX,VRML_IconMove_CentroY;
    float VRML_IconMove_OldPosX,VRML_IconMove_OldPosY;
    float VRML_IconMove_IncrementoX,VRML_IconMove_IncrementoY;
    float VRML_IconRotate_IncrementoX,VRML_IconRotate_IncrementoY;
    float VRML_IconLinear_IncrementoX,VRML_IconLinear_IncrementoY;

    //--ProgressBar start-----------------------------------------------------------------------------
    public ProgressBar			ProgressBarActivity;
    public TextView				ProgressBarActivityText;
    public TextView				LabelTitolo;
    public ImageView			btnReset;
    
    //--Controlli Touch
    float eventDistance = 0f,eventDistanceOLD = 0f;
    /**
     * Gesture states set from the masked action in onTouchEvent.
     */
    final int MOVE=1;
    final int ZOOM=2;
    final int NONE=0;
    int onTouchEventState = MOVE;

	private static V3D_Viewer master = null;

    //--AdMob-----------------------------------------------------------------------------------------
    private AdView	adView = null;
    
    //--Thread caricamento mondo on progressbar-------------------------------------------------------
    private Handler handler = new Handler();
    /**
     * Runs on the load thread. The three V3D fields must be set before world_prepare so that the
     * loader knows to report progress by posting doUpdateGUI through this handler.
     */
    private Runnable doBackgroundThreadProcessing = new Runnable() {
		public void run() {
			v3D.XML_LoadFile_Thread_Use = true;
			v3D.XML_LoadFile_Thread_Handler = handler;
			v3D.XML_LoadFile_Thread_Runnable = doUpdateGUI;
			world_prepare();
		}
	};
	/**
	 * The load status moves 1 -> 2 -> 3. This handles 3 (finished) and 1 (start, which advances it
	 * to 2); status 2 changes nothing here. Status 0 is posted only when the download failed.
	 */
	private Runnable doUpdateGUI = new Runnable() {
		public void run() {
			//-- 3 == RENDERING TEXTURE END
			if (v3D.XML_LoadFile_Status == v3D.ENDED) {
				ProgressBarActivity.setVisibility(View.GONE);
				// When the face limit was exceeded, the text stays visible and shows the
				// out-of-memory label, and a toast explains it.
				if (v3D.XML_LoadFile_OutOfMaxFaces)	{
					ProgressBarActivityText.setText(MD_main.main_context.getResources().getText(R.string.msg_v3d_outofmemory_lbl));
					Toast.makeText(MD_main.main_context, MD_main.main_context.getResources().getText(R.string.msg_v3d_outofmemory), Toast.LENGTH_LONG).show();
				}else{
					ProgressBarActivityText.setVisibility(View.GONE);
				}
				//--Titolo Viewer 3D_Viewer
				if (!Global.moduloPRO)
					LabelTitolo.setText((String)MD_main.main_context.getResources().getText(R.string.lbl_v3d_viewer)+".  "+(String)MD_main.main_context.getResources().getText(R.string.msg_v3d_solo_sulla_pro));
				// The reset button stays hidden until loading ends, because it restores a camera
				// start pose that V3D only has once the file is read.
				btnReset.setVisibility(View.VISIBLE);
			}
			
			//-- 1 == INIZIO, passa a 2 == RENDERING TEXTURE
			if (v3D.XML_LoadFile_Status == v3D.STARTED) {
				ProgressBarActivity.setVisibility(View.GONE);
				ProgressBarActivityText.setText("rendering...");
				// The STARTED block runs after the ENDED check, and the value it writes is not
				// NONE, so one post never runs two blocks.
				v3D.XML_LoadFile_Status = v3D.STARTED_OK;
				btnReset.setVisibility(View.GONE);
			}

			//-- 0 == NONE, file non scaricato
			if (v3D.XML_LoadFile_Status == v3D.NONE) {
				ProgressBarActivity.setVisibility(View.GONE);
				ProgressBarActivityText.setText(MD_main.main_context.getResources().getText(R.string.errore));
			}
		}
	};
    //----------------------------------------------------------------------------------------------
	
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("onCreate");

		// master is static: it is set after the first successful surface setup and cleared at
		// destroy, so later surface changes of the same activity skip v3D.show() and the camera
		// assignment.
		if (master != null) {
			copy(master);
		}
		
		//--Nasconde la barra------------------------------------------
        if (Global.opt_FullScreen) {
        	// Window features must be requested before any content view is set, so this comes
        	// before setContentView.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //-------------------------------------------------------------
		super.onCreate(savedInstanceState);
		mGLView = new GLSurfaceView(getApplication());
		
		// Tries to request a GLES 2.0 context and writes the outcome back to the global flag. The
		// config chooser and onSurfaceChanged read that flag to pick matching EGL bits and
		// FrameBuffer constructors.
		if (Global.V3D_UseOpenGL20) {
			boolean isOpenGl2 = false;
			try {
				mGLView.setEGLContextClientVersion(2);
				isOpenGl2 = true;
				Log.d("WW", "Using OpenGL 2.0");
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}
			if (!isOpenGl2) {
				Log.d("WW", "Using OpenGL 1.1");
			}
			Global.V3D_UseOpenGL20 = isOpenGl2;
		}
		
		// Requests a depth buffer of at least 16 bits and the GL version chosen above (4 is
		// EGL_OPENGL_ES2_BIT, 1 EGL_OPENGL_ES_BIT), and returns the first config EGL reports. This
		// also has to precede setRenderer.
		mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			      int[] configSpec = {
			        EGL10.EGL_DEPTH_SIZE, 16,
			        EGL10.EGL_RENDERABLE_TYPE, Global.V3D_UseOpenGL20 ? 4 : 1,
			        EGL10.EGL_NONE
			      };
			      EGLConfig[] configs = new EGLConfig[1];
			      int[] result = new int[1];
			      egl.eglChooseConfig(display, configSpec, configs, 1, result);
			      return configs[0];
			    }
			});
		// setRenderer starts the GL thread, so the renderer and config chooser must be in place
		// before the view is shown.
		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);
		setContentView(mGLView);
		
		//--Carica la UI dei controlli sopra la vista 3D------------------------------------------------------
		View mPopupView =LayoutInflater.from(this).inflate(R.layout.v3d_viewer,null);	
		// The overlay is measured and laid out at a fixed 480x320 px, then added with fill-parent
		// params above the GL view, so its controls draw over the 3D scene.
		mPopupView.measure(480, 320);
		mPopupView.layout(0, 0, 480, 320);
		
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(mPopupView, p);
		//----------------------------------------------------------------------------------------------------
		ProgressBarActivity = (ProgressBar)findViewById(R.id.ProgressBarActivityRenderFiniture);
		ProgressBarActivityText = (TextView)findViewById(R.id.ProgressBarActivityTextRenderFiniture);
		LabelTitolo = (TextView) findViewById(R.id.Lbl_Titolo);
		btnReset = (ImageView) findViewById(R.id.Img_Restart);
		ProgressBarActivityText.setText(getResources().getText(R.string.lbl_attendere));
		btnReset.setVisibility(View.GONE);

		// Global jPCT settings; any exception while setting them is ignored and creation
		// continues.
		try {
			Config.maxPolysVisible = V3D.PAR_NTotFacesVisible_Max;
			Config.farPlane = 1000;
			Config.glDither = true;
			Config.specPow = 6;
		} catch (Exception e) {
    	}
		
		// Cleared on every start; MyRenderer.stop sets it back to true.
		Global.V3D_Stop = false;
		//--Ripristina View del mondo------------------------------------------------------
		if (Global.V3D_world == null) {
			Global.V3D_world = new World();
		}else{
			try {
				Global.V3D_world.removeAll();
		        Global.V3D_world.dispose();
			} catch (Exception e) {
	    	}
			Global.V3D_world = new World();
		}
		world = Global.V3D_world;
		
		//--Carica la classe di gestione v3D-----------------------------------------------------------------------------------
		v3D = new V3D(world);

		//--Inizio------------------------------------------------------------
		try {
			// Loading runs off the UI thread, so onCreate returns at once. If the thread cannot be
			// started, the activity finishes.
			world_prepare_thread();	
		} catch (Exception e) {
			finish();
		}
		onCreate_3DPRN_Start();
	}
	
    //--Gestione pubblicità---------------------------------------------------------------------------
    private void onCreate_3DPRN_Start() {
    	// Non-PRO builds show a JavaScript-enabled banner page; which page depends on whether
    	// Global.SuffissoLingua is empty. PRO builds hide the ad row. Any failure is ignored.
    	try {
			if (!Global.moduloPRO) {
				WebView 	 WebViewBanner       = (WebView) findViewById(R.id.WebViewBanner);
				WebViewBanner.getSettings().setJavaScriptEnabled(true);
				if (Global.SuffissoLingua.compareTo("")==0){
					WebViewBanner.loadUrl("http://www.banner-host.example/banner_ita.html");
				}else{
					WebViewBanner.loadUrl("http://www.banner-host.example/banner_eng.html");
				}
			}else{
				findViewById(R.id.TableRowAdMob).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

    private void onDestroy_3DPRN_End(){
    }

	private void onCreate_AdMob_Start() {
		if (Global.AdMob_Attiva) {
			try {
				adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
				LinearLayout layout = (LinearLayout)findViewById(R.id.LinearLayout_AdMob);
				layout.addView(adView);
				AdRequest AdMobRequest = new AdRequest();
				//L'emulatore è un dispositivo di test
				AdMobRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adView.loadAd(AdMobRequest);
			} catch (Exception e) {
			}
		}else{
			findViewById(R.id.textView_GetPro).setVisibility(View.GONE);
		}
	}
 
	public void onDestroy_AdMob_End(){
    	try {
			// adView stays null unless an ad view was created, so the null test keeps destroy from
			// running on nothing.
			if (Global.AdMob_Attiva && adView != null) {
				adView.destroy();
			}
		} catch (Exception e) {
		}
    }
	
	public void cmd_AdMob_GetPro_click(View view){
    }
	
    //----------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy(){
		onDestroy_AdMob_End();
		// Clearing the static reference makes the next activity instance do the first-surface
		// setup again.
		master = null;
		super.onDestroy();
	}
	
	protected void onPause() {
		super.onPause();
		// A GLSurfaceView must be paused and resumed along with its activity so that its GL thread
		// and context follow the lifecycle.
		mGLView.onPause();
		Global.autoBackUp_NonConsiderare = false;
	}

	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onStart() {
		super.onStart();
	}
	
	private void copy(Object src) {
	}
	
	//--Touch for animation---------------------------------------------------------------------------
	public boolean onTouchEvent(MotionEvent me) {
		// Only UP, DOWN and POINTER_DOWN change the state. After the second finger lifts
		// (POINTER_UP), the state stays ZOOM until the last finger is released.
		try {
	        //--Controllo movimenti--------------------------------------------------------------------
	        //--Se sollevo le dita------------------------------
	        if ((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
	            onTouchEventState = NONE;
	        }else
	            //--Se premento le dita-----------------------------
	            if ((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
	                onTouchEventState = MOVE;
	            }else
	                if ((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
	                    onTouchEventState = ZOOM;
	                }

            //--Movimento OnTouch----------------------------------------------------------------------
	        if (onTouchEventState == ZOOM) {
	        	//ZOOM ON Z-----------------------------------------------------------------------------
	        	//--Calcola la distanza tra le due dita----------------------------------------------------------------------------------
	            eventDistance = calcDistance(me);
	            // The first pinch event only records a baseline. Later events compare against the
	            // baseline, which is updated only when the camera actually moves.
	            if (eventDistanceOLD != 0){
	            	float distanceRatio = eventDistance / eventDistanceOLD;
		            //Se la distanza è quasi uguale a quella precedente non fare niente!!!
		            if (distanceRatio > 1 && distanceRatio < 1.009) distanceRatio = 1;
		            if (distanceRatio < 1 && distanceRatio > 0.999) distanceRatio = 1;
		            
		            //--Distanza camera--
		            camera_distanza = 4*distanceRatio;
		            if (distanceRatio != 1){
			            if (distanceRatio < 1){
			            	camera.moveCamera(Camera.CAMERA_MOVEOUT, v3D.axis_x(camera_distanza));
			            }else{
			            	camera.moveCamera(Camera.CAMERA_MOVEIN, v3D.axis_x(camera_distanza));
			            }
			            
			            //--Riassegna-------------------------
			            eventDistanceOLD = eventDistance;
		            }
	            }else{
	            	//--Riassegna-------------------------
		            eventDistanceOLD = eventDistance;
	            }
	        }else
	        	//ROTATE AND TRANSLATE ON XY---------------------------------------------------------------
	        	if (onTouchEventState == MOVE) {
	        		// A one-finger gesture clears the pinch baseline so that the next pinch starts
	        		// fresh.
	        		eventDistance = 0f;
	        		eventDistanceOLD = 0f;
		
	        		//--MouseDown or pressed--
		            if (me.getAction() == MotionEvent.ACTION_DOWN) { 
	                    xpos = me.getX();
	                    ypos = me.getY();
	                    VRML_IconMove_CentroX = xpos;
	                    VRML_IconMove_CentroY = ypos;
	                    VRML_IconMove_OldPosX = VRML_IconMove_CentroX;
	                    VRML_IconMove_OldPosY = VRML_IconMove_CentroY;
	                    // Down and up are consumed here and never reach super.onTouchEvent.
	                    return true;
		            }else
	                //--MouseUp or release-----------------------------------------------------------------
	                if (me.getAction() == MotionEvent.ACTION_UP) {
	                    xpos = -1;
	                    ypos = -1;
	                    touchTurn = 0;
	                    touchTurnUp = 0;
                        VRML_IconMove_IncrementoX = 0;
                        VRML_IconMove_IncrementoY = 0;
                        VRML_IconRotate_IncrementoX = 0;
                        VRML_IconRotate_IncrementoY = 0;
                        VRML_IconLinear_IncrementoX = 0;
                        VRML_IconLinear_IncrementoY = 0;
	                    return true;
	                }else
	                //--MouseMove or move-----------------------------------------------------------------
	                if (me.getAction() == MotionEvent.ACTION_MOVE) { 
	                    // Deltas since the previous event, used only for touchTurn; the mode
	                    // increments below use the offset from touch-down.
	                    float xd = me.getX() - xpos;
	                    float yd = me.getY() - ypos;
	
	                    xpos = me.getX();
	                    ypos = me.getY();
	
	                    touchTurn =    xd / -100f;
	                    touchTurnUp =  yd / -100f;

	                    if (MoveType > -1) {
		                    RaggioMov = mGLView.getHeight()/2;
		                    Xcentro = VRML_IconMove_CentroX;
		                    Ycentro = VRML_IconMove_CentroY;
	
		                    NewPosX = xpos - VRML_IconMove_OldPosX;
		                    NewPosY = ypos - VRML_IconMove_OldPosY;
	                    	// All increments are zeroed first, so only the current mode's pair can
	                    	// be nonzero and the three blocks below act on that mode alone.
	                    	VRML_IconMove_IncrementoX = 0;
	                    	VRML_IconMove_IncrementoY = 0;
	                    	VRML_IconRotate_IncrementoX = 0;
	                    	VRML_IconRotate_IncrementoY = 0;
	                    	VRML_IconLinear_IncrementoX = 0;
	                    	VRML_IconLinear_IncrementoY = 0;
	                    	if (MoveType == MOVE_TYPE_Walk) {
		                        // Walk: x = dx * 0.025 and y = dy * 0.4. For dx = 40 and dy = -50
		                        // that gives 1 and -20.
		                        VRML_IconMove_IncrementoX = (float)((NewPosX / 8) * 0.2);
		                        VRML_IconMove_IncrementoY = (float)((NewPosY * 0.4));
	                    	}else
	                    	if (MoveType == MOVE_TYPE_Rotate) {
		                        VRML_IconRotate_IncrementoX = (float)((NewPosX / 2) * 0.1);
		                        VRML_IconRotate_IncrementoY = (float)((NewPosY / 2) * 0.1);
	                    	}else
	                    	if (MoveType == MOVE_TYPE_TraslateLeftRight) {
		                        // The * 0.1 * 10.0 factors cancel, so this is dx * 0.4 and dy *
		                        // 0.1. A 50 px offset gives 20.
		                        VRML_IconLinear_IncrementoX = (float)((NewPosX * 0.4) * (float)0.1 * 10.0);
		                        VRML_IconLinear_IncrementoY = (float)(((NewPosY / 2) * 0.2) * (float)0.1 * 10.0);
	                    	}else
	                    	if (MoveType == MOVE_TYPE_TraslateUpDown) {
		                        VRML_IconLinear_IncrementoY = (float)((NewPosY * 0.4) * (float)0.1 * 10.0);
	                    	}else
		                        if (MoveType == MOVE_TYPE_FOV) {
		                        	//FOV Vertical
		                            VRML_IconLinear_IncrementoX = (float)((NewPosX * 0.04));
		                            // The larger-magnitude axis drives the value. With dx = 10 and
		                            // dy = -30, x becomes -1.2 (from y), so a vertical drag works
		                            // as well as a horizontal one.
		                            VRML_IconLinear_IncrementoY = (float)((NewPosY * 0.04));
		                            if (Math.abs(VRML_IconLinear_IncrementoY) > Math.abs(VRML_IconLinear_IncrementoX))
		                            	VRML_IconLinear_IncrementoX = VRML_IconLinear_IncrementoY;
		                    	}else
		                    	if (MoveType == MOVE_TYPE_Light) {
		                            VRML_IconLinear_IncrementoX = (float)((NewPosX * 0.5));
		                            VRML_IconLinear_IncrementoY = (float)((NewPosY * 0.5));
		                            if (Math.abs(VRML_IconLinear_IncrementoY) > Math.abs(VRML_IconLinear_IncrementoX))
		                            	VRML_IconLinear_IncrementoX = VRML_IconLinear_IncrementoY;
		                    	}
		                }

                        // Walk step: IncrementoPosZ = dy * 0.4 / 20, so a -50 px offset gives -1.
                        // IncrementoPosZ is not cleared between events.
                        if (VRML_IconMove_IncrementoX != 0 ||
                            VRML_IconMove_IncrementoY != 0) {

                        	IncrementoPosZ = VRML_IconMove_IncrementoY / 20;
                            AngRotazioneAsseY += VRML_IconMove_IncrementoX / 20;
                            AngRotazioneAsseY = AngRotazioneAsseY / 4;
                            AngRotazioneAsseYStart += AngRotazioneAsseY;
                        }

                        // The X angle is derived from the current Y angle plus the vertical
                        // increment, then quartered; the Y angle then takes the horizontal
                        // increment.
                        if (VRML_IconRotate_IncrementoX != 0 ||
                            VRML_IconRotate_IncrementoY != 0) {

                            AngRotazioneAsseX = (AngRotazioneAsseY + (VRML_IconRotate_IncrementoY / 20)) / 4;
                            AngRotazioneAsseXStart += AngRotazioneAsseX;
                            AngRotazioneAsseY += VRML_IconRotate_IncrementoX / 20;
                            AngRotazioneAsseY = AngRotazioneAsseY / 4;
                            AngRotazioneAsseYStart += AngRotazioneAsseY;
                        }

                        // Shared by the two translate modes, FOV and Light: x and y increments
                        // divided by 20.
                        if (VRML_IconLinear_IncrementoX != 0 ||
                            VRML_IconLinear_IncrementoY != 0) {

                        	IncrementoPosX = VRML_IconLinear_IncrementoX / 20;
                            IncrementoPosZ = VRML_IconLinear_IncrementoY / 20;
                        }
                        
                        //--Muovi Camera in base alle freccete----------------------------------------
                        SimpleVector cameraPos = camera.getPosition();
                        camera.getDirection();
                        	
                        	Log.e("ZOOM", "Type:"+MoveType+" incr:"+IncrementoPosZ);
                        	
	                        	if (MoveType == MOVE_TYPE_Walk) {
                                	// Yaw is applied, then the angle is zeroed so that the next
                                	// event starts its Y accumulation from 0.
                                	camera.rotateCameraY(AngRotazioneAsseY / 20);
                                	AngRotazioneAsseY = 0;
                                	//--Cammina sul piano orizzontale: ignora la componente Y della direzione
                                	SimpleVector cameraDir = camera.getDirection();
                                	float dirYOld = cameraDir.y;
                                	cameraDir.y = 0;
                                	camera.moveCamera(cameraDir, v3D.axis_z(IncrementoPosZ));
                                	cameraDir.y = dirYOld;
	                        	}else
	                        	
	                        	if (MoveType == MOVE_TYPE_Rotate) {
	                            	camera.rotateCameraY(AngRotazioneAsseY / 20);
	                        		camera.rotateCameraX((AngRotazioneAsseX / 20));
	                        	}else
	                        	if (MoveType == MOVE_TYPE_TraslateLeftRight) {
	                            	// Overall scale is dx * 0.4 / 20 / 20 = dx * 0.001, so a 100
	                            	// px offset moves the camera 0.1 units right per move event.
	                            	camera.moveCamera(Camera.CAMERA_MOVERIGHT, IncrementoPosX / 20);
	                            	camera.moveCamera(Camera.CAMERA_MOVEOUT, IncrementoPosZ / 20);
	                        	}else
	                        	if (MoveType == MOVE_TYPE_TraslateUpDown) {
	                        		// Only the y coordinate changes: by dy * 0.4 / 20 / 20, i.e.
	                        		// 0.001 per pixel of offset per event.
	                        		cameraPos.y += IncrementoPosZ / 20;
                                	camera.setPosition(cameraPos);
	                        	}else
		                        	if (MoveType == MOVE_TYPE_FOV) {
			                        	//Vertical FOV
			                        	float FOVattuale = camera.getFOV();
			                            FOVattuale += IncrementoPosX / 20;
			                            // FOV moves 0.0001 per pixel of the dominant offset per
			                            // event (0.04 / 20 / 20) and is clamped at 0 from below.
			                            FOVattuale = FOVattuale < 0 ? 0 : FOVattuale;
			                            camera.setFOV(FOVattuale);
		                        	}else
		                        	if (MoveType == MOVE_TYPE_Light) {
		                        		
		                        		// Subtracts IncrementoPosX (the dominant offset times
		                        		// 0.025) from all three color channels of every light in
		                        		// V3D.Light_List. Dragging right or down dims the lights,
		                        		// left or up brightens them, and no bounds are applied.
		                        		for (Light light : V3D.Light_List) {
		                        			SimpleVector intensita = light.getIntensity();
		                        			intensita.x -= IncrementoPosX;
		                        			intensita.y -= IncrementoPosX;
		                        			intensita.z -= IncrementoPosX;
		                        			light.setIntensity(intensita);
		                        		}
		                        	}
                        }
		        }
		} catch (Exception e) {
		}
		// Any exception in the handling above is caught and ignored, including one from camera
		// being null before it is assigned. Move and pointer events then go to the default
		// handler.
		return super.onTouchEvent(me);
	}

	public void cmd_Close_Click(View viewSender){
        finish();
    }

	public void cmd_Reset_Click(View viewSender){
		// Puts the camera back at the position, focus and FOV that V3D stored as its start pose.
		v3D.camera_set(v3D.cameraStartPos.x, v3D.cameraStartPos.y, v3D.cameraStartPos.z,
						v3D.cameraStartFocus.x, v3D.cameraStartFocus.y, v3D.cameraStartFocus.z,
						v3D.cameraStartFov);
	}
	
	/**
	 * Handles every mode button. It restores the previous mode's button to its unselected image,
	 * then takes the new mode from the sender's tag and highlights that button. The tag must parse
	 * as an integer; a value outside 0..5 highlights nothing. Non-PRO builds only show a message
	 * and keep the current mode.
	 */
	public void cmd_moveType_Walk(View viewSender){
		if (Global.moduloPRO) {
			if (MoveType == MOVE_TYPE_Walk) {
				((ImageView) findViewById(R.id.btnMoveType0)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_walk0));
			}else if (MoveType == MOVE_TYPE_Rotate) {
				((ImageView) findViewById(R.id.btnMoveType1)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_rotate0));
			}else if (MoveType == MOVE_TYPE_TraslateUpDown) {
				((ImageView) findViewById(R.id.btnMoveType2)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_updown0));
			}else if (MoveType == MOVE_TYPE_TraslateLeftRight) {
				((ImageView) findViewById(R.id.btnMoveType3)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_leftright0));
			}else if (MoveType == MOVE_TYPE_FOV) {
				((ImageView) findViewById(R.id.btnMoveType4)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_fov0));
			}else if (MoveType == MOVE_TYPE_Light) {
				((ImageView) findViewById(R.id.btnMoveType5)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_light0));
			}
			MoveType = Integer.valueOf(viewSender.getTag().toString());
			if (MoveType == MOVE_TYPE_Walk) {
				((ImageView) findViewById(R.id.btnMoveType0)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_walk1));
			}else if (MoveType == MOVE_TYPE_Rotate) {
				((ImageView) findViewById(R.id.btnMoveType1)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_rotate1));
			}else if (MoveType == MOVE_TYPE_TraslateUpDown) {
				((ImageView) findViewById(R.id.btnMoveType2)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_updown1));
			}else if (MoveType == MOVE_TYPE_TraslateLeftRight) {
				((ImageView) findViewById(R.id.btnMoveType3)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_leftright1));
			}else if (MoveType == MOVE_TYPE_FOV) {
				((ImageView) findViewById(R.id.btnMoveType4)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_fov1));
			}else if (MoveType == MOVE_TYPE_Light) {
				((ImageView) findViewById(R.id.btnMoveType5)).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.skin_v3d_light1));
			}
		}else{
			//Messaggio
			MD_main.MsgOnlyPro(viewSender);
		}
	}
	
	protected boolean isFullscreenOpaque() {
		return true;
	}
	
	//--ZOOM-----------------------------------------------------------------------------------------------------
	//--Distanza tra le 2 dita------
    private float calcDistance(MotionEvent event) {
        
        // Returns 0 unless exactly two pointers are down; the pinch code treats 0 as no baseline.
        // Pointers at (0,0) and (30,40) give 50.
        float distanzaRet = 0f;
        if (event.getPointerCount() == 2) {
	        float x = event.getX(0) - event.getX(1);
	        float y = event.getY(0) - event.getY(1);
	        distanzaRet = FloatMath.sqrt(x * x + y * y);
        }
        return distanzaRet;

    }

	/**
	 * Runs on the GL thread and shares fb, world, camera and fps with the activity.
	 */
	class MyRenderer implements GLSurfaceView.Renderer {
		/**
		 * Start of the current one-second fps window.
		 */
		private long time = System.currentTimeMillis();
		private boolean stop = false;

		public MyRenderer() {}

		/**
		 * Once set, the next frame disposes the frame buffer and no further frames are drawn.
		 */
		public void stop() {
            stop = true;
            Global.V3D_Stop = true;
        }

		
	    public void onSurfaceChanged(GL10 gl, int w, int h) {
			try {
				// Each surface change replaces the buffer with one of the new size. A GLES 2.0
				// buffer is built without the GL10 handle, a 1.x buffer with it.
				if (fb != null) {
					fb.dispose();
				}
				if (Global.V3D_UseOpenGL20) {
					fb = new FrameBuffer(w, h);
				} else {
					fb = new FrameBuffer(gl, w, h);
				}
				
				if(master == null) {
					// Only on the activity's first surface setup: the world is shown and the camera
					// taken from v3D, then master records this activity.
					v3D.show();
					camera = v3D.camera;
					
					//--Compatta
					MemoryHelper.compact();
					
					if (master == null) {
						Logger.log("Saving master Activity!");
						master = V3D_Viewer.this;
					}
				}
			} catch (Exception e) {
				Logger.log(e,2);
			}
			
	    }

	    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	    }

	    public void onDrawFrame(GL10 gl) {
	    	try {
	    		if (stop == false) {
	    			// Order matters: clear, render the scene, draw it into the buffer, then
	    			// display.
	    			fb.clear(new RGBColor(0,0,0));
					world.renderScene(fb);
					world.draw(fb);
					fb.display();
		            // Logs and restarts the count once at least 1000 ms have passed since the
		            // window began.
		            if (System.currentTimeMillis() - time >= 1000) {
						Logger.log(fps+"fps");
						fps = 0;
						time = System.currentTimeMillis();
					}
					fps++;
	    		} else {
	    			if (fb != null) {
						fb.dispose();
						fb = null;
					}
	    		}
			} catch (Exception e) {
				Logger.log(e,2);
			}

	    }
	    
	}

	//-----------------------------------------------------------------------------------------------------------
	private void world_prepare() {
		// Runs on the load thread; the face limit is copied into V3D before anything is loaded.
		V3D.PAR_NTotFaces_Max = Global.V3D_MaxFaces;
		
		// An empty download path means the file is already local at V3D_File_ToLoad.
		if (Global.V3D_File_ToDownLoad.length() != 0){
			//--Scarica
			if (Proc_file.http_download(Global.V3D_File_ToDownLoad, Global.V3D_File_ToLoad)) {

				// Splits at the last '/': "a/b/model.zip" gives "a/b/" and "model.zip". With no
				// '/', the index is -1, giving "" and the whole name.
				int PosCarDiv = Global.V3D_File_ToLoad.lastIndexOf("/");
				String SubDirFile = Global.V3D_File_ToLoad.substring(0, (PosCarDiv+1));
				String NomeFile = Global.V3D_File_ToLoad.substring(PosCarDiv + 1);

		        // Also assigned here, on the load thread, so touch handling can use the camera
		        // before the first surface setup has run.
		        camera = v3D.camera;
				v3D.XML_LoadFile_ZIP(SubDirFile, NomeFile);
			}else{
				// On download failure, the status is reported to the UI thread instead of loading.
				handler.post(doUpdateGUI);
			}
		}else{
			//--Carica da locale
			int PosCarDiv = Global.V3D_File_ToLoad.lastIndexOf("/");
			String SubDirFile = Global.V3D_File_ToLoad.substring(0, (PosCarDiv+1));
			String NomeFile = Global.V3D_File_ToLoad.substring(PosCarDiv + 1);

	        camera = v3D.camera;
			v3D.XML_LoadFile_ZIP(SubDirFile, NomeFile);
		}
		
	}

	
	private void world_prepare_thread() {
		// The thread is not kept or joined; completion is signalled only through doUpdateGUI
		// posts.
		Thread thread = new Thread(null, doBackgroundThreadProcessing,"Background");
		thread.start();
	}
	

	
}
