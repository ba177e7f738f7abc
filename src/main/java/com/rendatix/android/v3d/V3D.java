package com.rendatix.android.v3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.threed.jpct.Camera;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;
import com.rendatix.android.masterdesign.Global;
import com.rendatix.android.masterdesign.MD_main;
import com.rendatix.android.masterdesign.Proc_file;
import com.rendatix.android.masterdesign.ZIP_Decompress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings("unused")
public class V3D 
{
	public World  world	 = new World();
	public Object3D obj3d_last = null;
	public Camera camera = null;
	public SimpleVector cameraPos;
	public SimpleVector cameraFocus;
	public SimpleVector cameraStartPos;
	public SimpleVector cameraStartFocus;
	public float		cameraStartFov;
	
	public final static float axis_scale = 0.1f;
	
	/**
	 * Both limits are static and read from Global once, when the class loads.
	 */
	public static int					PAR_NTotFaces_Max = Global.V3D_MaxFaces;	//NUMERO MASSIMO QUADRI RENDERIZZABILI - SE SUPERIORE OGGETTO NON è CARICATO
	public static int					PAR_NTotFacesVisible_Max = Global.V3D_MaxFacesVisible; //NUMERO MASSIMO QUADRI VISIBILI
	public static List<Light>           Light_List = new ArrayList<Light>();
 	
	public final int NONE = 0;
    public final int STARTED =1;
    public final int STARTED_OK=2;
    public final int ENDED=3;
    
    public int            XML_LoadFile_Status = NONE; 	//Stato di procedura di caricamento
    public int            XML_LoadFile_NTotObj = 0; 	//Numero di oggetti caricati
    public int            XML_LoadFile_MemoryCompact_NTot=10; 	// Utilizzato fra le parti di compactamento della memoria
    public boolean        XML_LoadFile_OutOfMaxFaces = false;	// Se è raggiunto il numero massimo di Facce definite nella precedente PAR_NTotFaces_Max
    public int			  NTotFaces					 = 0;
    public boolean        XML_LoadFile_Thread_Use     = false;	// utilizzo del thread per comunicazione di stato. Utilizzo di Handler
    public Handler        XML_LoadFile_Thread_Handler;
    public Runnable 	  XML_LoadFile_Thread_Runnable;
	
	private static final String CrLf = "\r\n";
	private GLSLShader shader = null;
	
	public V3D()
	{
		world.setAmbientLight(20, 20, 20);
		camera = world.getCamera();
	}
	
	public V3D(World worldset)
	{  
		world = worldset;
		world.setAmbientLight(50, 50, 50);
		camera = world.getCamera();
		cameraPos = camera.getPosition();
		// FOV values converted in camera_set are meant to fall within 0.01 to 5.
		camera.setFOVLimits(0.01f, 5f);

		NTotFaces = 0;
		//Building the Shader...
		if (Global.V3D_UseOpenGL20){
			shader = new GLSLShader(
	    				Loader.loadTextFile(MD_main.main_context.getResources().openRawResource(MD_main.vertexShaderId)),
	    				Loader.loadTextFile(MD_main.main_context.getResources().openRawResource(MD_main.fragmentShaderId)));
			shader.setStaticUniform("invRadius", 0.0001f);
		}
	}
	
	//Set visualizzazione a schermo
	public void show()
	{
		try
		{ 
			world.buildAllObjects();
		}
	 	catch (Exception e) {Log.e("V3D", "show err:" + e.toString());}
	}	
	
	//-----------------------------------------------------------
	//-----------------------------------------------------------
	//-----------------------------------------------------------
	//Parte relativa alla lettura di v3dm - XML
	//-----------------------------------------------------------
	//-----------------------------------------------------------
	//-----------------------------------------------------------
	//Carica da file Zip
	public Boolean XML_LoadFile_ZIP(String SubdirFile,String NomeFile) 
	{
		Boolean procOK;
		ZIP_Decompress   zipfile; 
		XML_LoadFile_Status = STARTED;
		//cancella la directory temporanea V3D
		Proc_file.delete(Global.main_dirV3D); 
		Proc_file.mkdir(Global.main_dirV3D);
		//effettua la decompressione del file ZIP nella cartella temporanea V3D
		zipfile = new ZIP_Decompress(SubdirFile + NomeFile,Global.main_dirV3D);
		procOK = zipfile.unzip();
		if (procOK)
		{
			String NomeFileV3DM = ""; 
			// NomeFile must contain a dot, or substring throws.
			NomeFileV3DM = NomeFile.substring(0,NomeFile.lastIndexOf(".")) + ".V3DM";
			//Cerca file v3dm
			File    dirV3DM   = new File(Global.main_dirV3D);
	        FilenameFilter filefilter = new FilenameFilter()
	    	{
	            public boolean accept(File dir, String name) 
	            {
	            	return name.endsWith(".V3DM"); // returns the files which contains .V3DM
	            }
	        };
	        File[]  ArrayFiles;
	        // The first .V3DM file found is loaded, and the match is case-sensitive. NomeFileV3DM
	        // is not used for the lookup. With no matching file, indexing [0] throws.
	        ArrayFiles = dirV3DM.listFiles(filefilter);
	        XML_LoadFile(ArrayFiles[0].getAbsolutePath());
		}
		XML_LoadFile_Status = ENDED;
		return procOK;
	}
	
	//Aggiunge un cono usando le specifiche definite dal file V3DM (primitive Cono)
	//   senza traslazione e rotazione 
	public Object3D obj3D_add_cono(float x,float y,float z,float dim)
	{
		return obj3D_add_cono(x,y,z, dim, 0,0,0,   0,0,0);
	}
	// - tramite world, aggiunge un cono con le seguenti caratteristiche:
	// -- con la parte larga verticale e verso l'alto
	// -- base centrata nella coordinate x,y,z
	// -- altezza e diametro base uguali a dim, dim sta per dimensione
	public Object3D obj3D_add_cono(
	float x,float y,float z,    // posizione time 0
	float dim,                  // dimensioni time 0
	float rota_x,float rota_y,float rota_z,             // pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z  // angoli di rotazione 
	)
	{
		Object3D obj3D = Primitives.getCone(axis_dim(dim));
		trans_ruota(obj3D,rota_x,rota_y,rota_z,rota_ang_x,rota_ang_y,rota_ang_z);
		trans_trasla(obj3D,x,y,z);
		world.addObject(obj3D);
		obj3d_last = obj3D;
		return obj3D;
	}
	public Object3D obj3D_add_sfera(float x,float y,float z,float dim)
	{
		return obj3D_add_sfera(x,y,z, dim, 0,0,0,   0,0,0);
	}
	public Object3D obj3D_add_sfera(
	float x,float y,float z,    // posizione time 0
	float dim,                  // dimensioni time 0
	float rota_x,float rota_y,float rota_z,             // pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z  // angoli di rotazione 
	)
	{
		Object3D obj3D = Primitives.getSphere(axis_dim(dim));
		trans_ruota(obj3D,rota_x,rota_y,rota_z,rota_ang_x,rota_ang_y,rota_ang_z);
		trans_trasla(obj3D,x,y,z);
		// The sphere is built and stripped before it is added. The cone above is added without
		// either step.
		obj3D.build();
		obj3D.strip();
		world.addObject(obj3D);
		obj3d_last = obj3D;
		return obj3D;
	}
	
	// - tramite world, aggiunge un parallelepipedo con le seguenti caratteristiche:
	// -- con altezza verticale e verso l'alto
	// -- lo spigolo in basso è posto nelle coordinata x,y,z
	// -- dimensioni dim_x,dim_y,dim_z
	// -- Il punto di riferimento rotazione è rota_x,rota_y,rota_z
	public Object3D obj3D_add_Prl(
	float x,      float y,      float z,      // posizione time 0
	float dim_x,  float dim_y,  float dim_z)  // dimensioni time 0
	{
		return obj3D_add_Prl(x,y,z, dim_x,dim_y,dim_z, 0,0,0,  0,0,0);
	}
	
	public Object3D obj3D_add_Prl(
	float x,      float y,      float z,      // posizione time 0
	float dim_x,  float dim_y,  float dim_z,  // dimensioni time 0
	float rota_x,float rota_y,float rota_z,             // pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z  // angoli di rotazione 
	)
	{
		// Six quads at two triangles each gives 12 triangles.
		Object3D obj3D = new Object3D(6 * 2);

	    //definisci le 6 facce (12 triangoli)
	        //x1,y1,z1,     x2,y2,z2,     x3,y3,z3,     x4,y4,z4
	    obj3D_add_face_quad(obj3D,0,0,dim_z,	    dim_x,0,dim_z,	    dim_x,dim_y,dim_z,	  0,dim_y,dim_z);
	    obj3D_add_face_quad(obj3D,0,0,0,  				0,0,dim_z, 			0,dim_y,dim_z, 		  0,dim_y,0);
	    obj3D_add_face_quad(obj3D,dim_x,0,0,   		0,0,0, 				0,dim_y,0, 			  dim_x,dim_y,0);
	    obj3D_add_face_quad(obj3D,dim_x,0,dim_z,	  	dim_x,0,0, 			dim_x,dim_y,0, 		  dim_x,dim_y,dim_z);
	    obj3D_add_face_quad(obj3D,dim_x,0,0,      		dim_x,0,dim_z, 		0,0,dim_z, 			  0,0,0);
	    obj3D_add_face_quad(obj3D,dim_x,dim_y,dim_z,	dim_x,dim_y,0, 		0,dim_y,0, 			  0,dim_y,dim_z);            
	     
	    //definisci posizione iniziale
	    trans_ruota(obj3D,rota_x,rota_y,rota_z,rota_ang_x,rota_ang_y,rota_ang_z);
	    trans_trasla(obj3D,x,y,z);
	     
	    world.addObject(obj3D);
	    obj3d_last = obj3D;  
	    return obj3D;
	}
 
	//Aggiunge un Poligono generico con IndexedFaceSet
	//con definizione delle caratteristiche geometriche e rotazioni e traslazioni 
	public Object3D obj3D_add_IndexedFaceSet(
	String pointStr,      	//coordinate dei punti del poligono - separati da ","
	String coordindexStr, 	//Matrici delle points con definizione delle facce
	String xyz)  
	{
		//Traslazione
		String[] xyzStr = xyz.trim().split(" ");
		
		return obj3D_add_IndexedFaceSet(pointStr,coordindexStr, 
				Float.valueOf(xyzStr[0]),Float.valueOf(xyzStr[1]),Float.valueOf(xyzStr[2]),  
				0,0,0,   	0,0,0);
	}
	public Object3D obj3D_add_IndexedFaceSet(
	String pointStr,      	//coordinate dei punti del poligono - separati da ","
	String coordindexStr, 	//Matrici delle points con definizione delle facce
	String xyz,  			//Traslazione
	String rotationStr,  	//Rotazione
	String scaleStr,  		//Scala
	String scaleCenterStr)	//Scala Centro
	{
		//Traslazione
		String[] xyzStr = xyz.trim().split(" ");
		//Rotazione
		String[] rotationxyz = rotationStr.trim().split(" ");
		// The rotation is "ax ay az angle". Each axis component is multiplied by the angle to give
		// per-axis angles. Example: "0 1 0 1.57" gives 0, 1.57, 0.
		float    rotationAngle = Float.valueOf(rotationxyz[3]);
		//Scala
		String[] scalexyz = scaleStr.trim().split(" ");
		//Scala Centro
		String[] scaleCenterxyz = scaleCenterStr.trim().split(" ");
		
		
		return obj3D_add_IndexedFaceSet(pointStr,coordindexStr, 
				Float.valueOf(xyzStr[0]),Float.valueOf(xyzStr[1]),Float.valueOf(xyzStr[2]),  
				0,0,0,     
				
				Float.valueOf(rotationxyz[0]) * rotationAngle,
				Float.valueOf(rotationxyz[1]) * rotationAngle,
				Float.valueOf(rotationxyz[2]) * rotationAngle,   
				
				Float.valueOf(scalexyz[0]),
				Float.valueOf(scalexyz[1]),
				Float.valueOf(scalexyz[2]),
				
				Float.valueOf(scaleCenterxyz[0]),
				Float.valueOf(scaleCenterxyz[1]),
				Float.valueOf(scaleCenterxyz[2]));
	}
	
	public Object3D obj3D_add_IndexedFaceSet(
	String pointStr,      	//coordinate dei punti del poligono - separati da ","
	String coordindexStr, 	//Matrici delle points con definizione delle facce
	float x,float y,float z)  
	{
		return obj3D_add_IndexedFaceSet(pointStr,coordindexStr,x,y,z, 
		0,0,0,     
		0,0,0);
	}
	public Object3D obj3D_add_IndexedFaceSet(
	String pointStr,      	//coordinate dei punti del poligono - separati da ","
	String coordindexStr, 	//Matrici delle points con definizione delle facce
	float x,float y,float z,
	String scaleStr)  
	{
		//Scala
		String[] scalexyz = scaleStr.trim().split(" ");
	
		return obj3D_add_IndexedFaceSet(pointStr,coordindexStr,x,y,z, 
		0,0,0,     
		0,0,0,
		Float.valueOf(scalexyz[0]),Float.valueOf(scalexyz[1]),Float.valueOf(scalexyz[2]),
		0,0,0);
	}
	public Object3D obj3D_add_IndexedFaceSet(
	String pointStr,      	//coordinate dei punti del poligono - separati da ","
	String coordindexStr, 	//Matrici delle points con definizione delle facce
	float x,float y,float z,   
	float rota_x,float rota_y,float rota_z,       		// pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z	// angoli di rotazione 
	)
	{
		return obj3D_add_IndexedFaceSet(pointStr,coordindexStr,x,y,z, 
		rota_x,rota_y,rota_z,     
		rota_ang_x,rota_ang_y,rota_ang_z,
		1,1,1,
		0,0,0);
	}	
	public Object3D obj3D_add_IndexedFaceSet(
	String pointStr,      	//coordinate dei punti del poligono - separati da ","
	String coordindexStr, 	//Matrici delle points con definizione delle facce
	float x,float y,float z,   
	float rota_x,float rota_y,float rota_z,       		// pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z,	// angoli di rotazione 
	float scale_x,float scale_y,float scale_z,
	float scale_center_x,float scale_center_y,float scale_center_z
	)
	{ // - tramite world, aggiunge una geometria con definizione di punti e facce 
	  // - con le seguenti caratteristiche:
	  // -- lo spigolo in basso è posto nelle coordinata x,y,z
	  // -- Il punto di riferimento rotazione è rota_x,rota_y,rota_z

		//Punti
		String[]       pointsStr = pointStr.split(",");
		SimpleVector[] points = new SimpleVector[pointsStr.length];
		// One try wraps the whole loop. A parse error stops it there, so later entries of points
		// stay null, and any face that uses them aborts the face loop below.
		try
		{
			for(int i = 0; i < points.length; i++) 
			{
				points[i] = new SimpleVector();
				String[] pointV = pointsStr[i].split(" ");
				// Coordinates are split on single spaces, so a point must be exactly three tokens.
				// An extra space, for example after the comma, makes four tokens, and that point
				// stays at (0,0,0).
				if (pointV.length == 3) { //PUNTI devono contenere coordinate x y z
					// Points scale about the scale center: (p - c) * s + c. Example: point 3,
					// center 1, scale 2 gives (3-1)*2 + 1 = 5.
					points[i].x = (Float.valueOf(pointV[0]) - scale_center_x) * scale_x + scale_center_x; 
					points[i].y = (Float.valueOf(pointV[1]) - scale_center_y) * scale_y + scale_center_y; 
					points[i].z = (Float.valueOf(pointV[2]) - scale_center_z) * scale_z + scale_center_z;
				}
			}
		}
		catch (Exception e) {Log.e("V3D", "obj3D_add_IndexedFaceSet PUNTI err:" + e.toString());}
		
		//punti facce 
		String[]       coordindexsStr = coordindexStr.split(",");
		SimpleVector[] faces = new SimpleVector[coordindexsStr.length];
		// Capacity is two triangles per face entry, because a quad adds two triangles.
		Object3D obj3D = new Object3D(faces.length * 2);
		obj3D.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		if (Global.V3D_UseOpenGL20)
			obj3D.setShader(shader);
		try
		{
			for(int i = 0; i < faces.length; i++) 
			{
				faces[i] = new SimpleVector();
				String[] pointV = coordindexsStr[i].split(" ");
				// Faces with 3 indices become one triangle and faces with 4 become two. Any other
				// count is skipped. An index outside points throws and ends the loop, so the
				// remaining faces are not added.
				if (pointV.length == 3) { // 3 vertici TRIANGOLO 
					obj3D_add_face_triangle(obj3D, 
					points[Integer.valueOf(pointV[0])],
					points[Integer.valueOf(pointV[1])],
					points[Integer.valueOf(pointV[2])]);
				} 
				else if (pointV.length == 4) { // 4 vertici QUADRILATERAL
					obj3D_add_face_quad(obj3D, 
					points[Integer.valueOf(pointV[0])],
					points[Integer.valueOf(pointV[1])],
					points[Integer.valueOf(pointV[2])],
					points[Integer.valueOf(pointV[3])]);
				}
			}
		}
		catch (Exception e) {Log.e("V3D", "obj3D_add_IndexedFaceSet FACCE err:" + e.toString());}
		//definisci posizione iniziale
		trans_ruota(obj3D,rota_x,rota_y,rota_z,rota_ang_x,rota_ang_y,rota_ang_z);
		trans_trasla(obj3D,x,y,z);
		obj3D.setSpecularLighting(true);
	    obj3D.build();
	    obj3D.strip();	    
	    world.addObject(obj3D);
	    obj3d_last = obj3D;
	    return obj3D;
	}	
				
	//Aggiunge una Geometry Box
	//con definizione delle caratteristiche geometriche e rotazioni e traslazioni 
	public Object3D obj3D_geometry_Box(
	String sizeSTR,      	//Box dimension time 0   
	String xyz,  			//Traslazione
	String rotationStr,  	//Rotazione
	String scaleStr)  		//Scala
	{
		//Traslazione
		String[] xyzStr = xyz.trim().split(" ");
		//Rotazione
		String[] rotationxyz = rotationStr.trim().split(" ");
		// Same "ax ay az angle" form as for IndexedFaceSet: each component is multiplied by the
		// fourth value.
		float    rotationAngle = Float.valueOf(rotationxyz[3]);
		//Scala
		String[] scalexyz = scaleStr.trim().split(" ");
		return obj3D_geometry_Box(sizeSTR,
				Float.valueOf(xyzStr[0]),Float.valueOf(xyzStr[1]),Float.valueOf(xyzStr[2]),  
				0,0,0,     
				
				Float.valueOf(rotationxyz[0]) * rotationAngle,
				Float.valueOf(rotationxyz[1]) * rotationAngle,
				Float.valueOf(rotationxyz[2]) * rotationAngle,   
				
				Float.valueOf(scalexyz[0]),
				Float.valueOf(scalexyz[1]),
				Float.valueOf(scalexyz[0]));
	}
	
	public Object3D obj3D_geometry_Box(
	String sizeSTR,      	//Box dimension time 0  
	String xyz) //traslazione
	{
		//Traslazione
		String[] xyzStr = xyz.trim().split(" ");
	
		return obj3D_geometry_Box(sizeSTR,
		Float.valueOf(xyzStr[0]),Float.valueOf(xyzStr[1]),Float.valueOf(xyzStr[2]),  
		0,0,0,
		0,0,0);
	}
	
	public Object3D obj3D_geometry_Box(
	String sizeSTR,      	//Box dimension time 0  
	float x,float y,float z)  
	{
		return obj3D_geometry_Box(sizeSTR,	x,y,z,	 
		0,0,0,     
		0,0,0);
	}

	public Object3D obj3D_geometry_Box(
	String sizeSTR,      	//Box dimension time 0
	float x,float y,float z,  
	float rota_x,float rota_y,float rota_z,       		// pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z	// angoli di rotazione 
	)
	{
		return obj3D_geometry_Box(sizeSTR,	x,y,z,
		rota_x,rota_y,rota_z,     
		rota_ang_x,rota_ang_y,rota_ang_z,
		1,1,1);
	}	
	
	public Object3D obj3D_geometry_Box(
	String sizeSTR,      	//Box dimension time 0
	float x,float y,float z,   
	float rota_x,float rota_y,float rota_z,       		// pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z,	// angoli di rotazione 
	float scale_x,float scale_y,float scale_z)
	{ // - tramite world, aggiunge una box con il seguente formato:
		String[] sizeV = sizeSTR.split(" ");
		float dim_x = Float.valueOf(sizeV[0]);
		float dim_y = Float.valueOf(sizeV[1]);
		float dim_z = Float.valueOf(sizeV[2]);		

		// size is centered on x,y,z, so the lowest corner is half the size back. Example: size "2
		// 4 6" at 0 0 0 puts the corner at -1,-2,-3.
		Object3D obj3D = obj3D_add_Prl(
		x - (dim_x/2),    y - (dim_y/2),    z - (dim_z/2),       // posizione time 0
  		dim_x,  dim_y,    dim_z ,     						   // dimensioni time 0
  		rota_x,rota_y,rota_z,             // pivot della rotazione
 		rota_ang_x,rota_ang_y,rota_ang_z  // angoli di rotazione 
		);

		obj3D.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		if (Global.V3D_UseOpenGL20)
			obj3D.setShader(shader);
		obj3D.setSpecularLighting(true);
	    obj3D.build();
	    obj3D.strip();
	    obj3d_last = obj3D;  
	    return obj3D;
	}
	
	public void obj3D_add_face_triangle(Object3D obj3D,
							 float x1,float y1,float z1,
							 float x2,float y2,float z2,
							 float x3,float y3,float z3)
	{	// definisci i 3 vertici del 1 TRIANGOLO (+ UV) 
	 	obj3D.addTriangle(
     	new SimpleVector(axis_x(x1),axis_y(y1),axis_z(z1)), 0,0,
     	new SimpleVector(axis_x(x2),axis_y(y2),axis_z(z2)), 0,1,
     	new SimpleVector(axis_x(x3),axis_y(y3),axis_z(z3)), 1,0);
     	// NTotFaces counts triangles, not quads, so a quad adds 2. All face limits in this class
     	// compare against this triangle count.
     	NTotFaces++;
	}
	public void obj3D_add_face_triangle(Object3D obj3D,
							 			SimpleVector p1,SimpleVector p2,SimpleVector p3)
	{	// definisci i 3 vertici del 1 TRIANGOLO (+ UV) 
		obj3D.addTriangle( 
		axis_SimpleVector(p1), 0,0,
		axis_SimpleVector(p2), 0,1,
		axis_SimpleVector(p3), 1,0);
	 	NTotFaces++;
	}
	
	public void obj3D_add_face_quad(Object3D obj3D,
									float x1,float y1,float z1,
									float x2,float y2,float z2,
									float x3,float y3,float z3,
									float x4,float y4,float z4)
	{	// QUAD 
		// ogni rettangolo definito come 2 triangoli distinti, 
		// - prima parte da 0 a 1 (comprensivo) 
		obj3D.addTriangle( 
		axis_SimpleVector(new SimpleVector(x1,y1,z1)), 0,1,
		axis_SimpleVector(new SimpleVector(x2,y2,z2)), 1,1, 
		axis_SimpleVector(new SimpleVector(x3,y3,z3)), 1,0);
		NTotFaces++;
		// - seconda parte da 0 a 2 (escluso) - x 0 y 1 -> uv
		obj3D.addTriangle( 
		axis_SimpleVector(new SimpleVector(x3,y3,z3)), 1,0,
		axis_SimpleVector(new SimpleVector(x4,y4,z4)), 0,0,
		axis_SimpleVector(new SimpleVector(x1,y1,z1)), 0,1);
		NTotFaces++;
	}
	public void obj3D_add_face_quad(Object3D obj3D,
									SimpleVector p1,
									SimpleVector p2,
									SimpleVector p3,
									SimpleVector p4)
	{	// QUAD 
		// ogni rettangolo definito come 2 triangoli distinti, 
		// - prima parte da 0 a 1 (comprensivo) 
		obj3D.addTriangle( 
		axis_SimpleVector(p1), 0,1,
		axis_SimpleVector(p2), 1,1, 
		axis_SimpleVector(p3), 1,0);
		NTotFaces++;
		// - seconda parte da 0 a 2 (escluso) - x 0 y 1 -> uv
		obj3D.addTriangle( 
		axis_SimpleVector(p3), 1,0,
		axis_SimpleVector(p4), 0,0,
		axis_SimpleVector(p1), 0,1);
		NTotFaces++;
	}
	
	public void camera_set(
	String position, String focus, String fov) 
	{
		//posizione time 0
		String[] xyzPosition = position.trim().split(" ");
		//fuoco time 0
		String[] xyzFocus = focus.trim().split(" ");
		
		camera_set(
		Float.valueOf(xyzPosition[0]),Float.valueOf(xyzPosition[1]),Float.valueOf(xyzPosition[2]),   // posizione time 0
		Float.valueOf(xyzFocus[0]),Float.valueOf(xyzFocus[1]),Float.valueOf(xyzFocus[2]),             // fuoco time 0
		Float.valueOf(fov)                                                      // fov time 0
		);
	}
	public void camera_set(
	float x,float y,float z,    // posizione time 0
	float focus_x,float focus_y,float focus_z,  // fuoco time 0
	float fov)                                 // fov time 0
	{ 
	  camera.setPosition(axis_x(x),axis_y(y),axis_z(z));  
	  camera.lookAt(new SimpleVector(axis_x(focus_x),axis_y(focus_y),axis_z(focus_z)));
	  // fov arrives in degrees and is converted to jPCT's FOV value.
	  camera.setFOV(camera.convertDEGAngleIntoFOV(fov)); //field of view
	  
	  //set posizioni di partenza di camera
	  if (cameraStartPos == null)
	  {
		  cameraStartPos    = new SimpleVector();
		  cameraStartFocus  = new SimpleVector();
		  cameraStartPos.x = x; cameraStartPos.y = y; cameraStartPos.z = z;
		  cameraStartFocus.x = focus_x; cameraStartFocus.y = focus_y; cameraStartFocus.z = focus_z;
		  cameraStartFov = fov;
	  }
	}
	
	// - tramite world, aggiunge una luce con il seguenti formato:
	public void light_add(
	String position, String intensitaStr)  
	{
		// Intensity in 0..1 becomes 0..255, truncated. 0.5 gives 127.
		int intensita = (int)(Float.valueOf(intensitaStr) * 255);
		//posizione time 0
		String[] xyzPosition = position.trim().split(" ");

		Light luce = new Light(world);
	    luce.setPosition(new SimpleVector(
	    	axis_x(Float.valueOf(xyzPosition[0])),
	    	axis_y(Float.valueOf(xyzPosition[1])),
	    	axis_z(Float.valueOf(xyzPosition[2]))));
	    luce.setIntensity(intensita,intensita,intensita);
	    // Light_List is static, so lights from every V3D instance collect in one list.
	    Light_List.add(luce);
	}
	
	
	public void trans_ruota(Object3D obj3D,
	float rota_x,float rota_y,float rota_z,            // pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z // angoli di rotazione 
	)
	{
		// The pivot is passed as given, without axis_ conversion. The angles go through
		// axis_angle_*, and rotation is applied X, then Y, then Z. When all angles are zero, the
		// object is left untouched.
		if (rota_ang_x != 0 || rota_ang_y != 0 || rota_ang_z != 0)
		{
		  obj3D.setRotationPivot(new SimpleVector(rota_x,rota_y,rota_z));
		  obj3D.rotateX(axis_angle_x(rota_ang_x));
		  obj3D.rotateY(axis_angle_y(rota_ang_y));
		  obj3D.rotateZ(axis_angle_z(rota_ang_z));
		}
	}
	
	public void trans_ruotaRel(Object3D obj3D,
	float rota_x,float rota_y,float rota_z,            // pivot della rotazione
	float rota_ang_x,float rota_ang_y,float rota_ang_z // angoli di rotazione 
	)
	{
		if (rota_ang_x == 0 && rota_ang_y == 0 && rota_ang_z == 0)
		  return;
		
		rota_x = axis_x(rota_x); rota_y = axis_y(rota_y); rota_z = axis_z(rota_z);
		rota_ang_x = axis_angle_x(rota_ang_x); 
		rota_ang_y = axis_angle_y(rota_ang_y);
		rota_ang_z = axis_angle_z(rota_ang_z);
		
		//recupera precedente matrice
		Matrix transfMatrixOLD = obj3D.getTranslationMatrix();
		Matrix transfMatrix = new Matrix();
		
		//azzera traslazione
		transfMatrix.translate(transfMatrixOLD.getTranslation().x * -1,
		transfMatrixOLD.getTranslation().y * -1,transfMatrixOLD.getTranslation().z * -1);
		obj3D.setTranslationMatrix(transfMatrix);
		
		//traslazione nel punto di pivot della rotazione
		transfMatrix.translate(rota_x,rota_y,rota_z);
		obj3D.setTranslationMatrix(transfMatrix);
		  
		if(rota_ang_x != 0) 
		  obj3D.rotateX(rota_ang_x);
		if(rota_ang_y != 0)
		  obj3D.rotateY(rota_ang_y);
	    if(rota_ang_z != 0)
	      obj3D.rotateZ(rota_ang_z);
		  
	    //torna alle orgini
		transfMatrix.translate(rota_x * -1,rota_y * -1,rota_z * -1);
		obj3D.setTranslationMatrix(transfMatrix);
		  
	    //ricarica vecchia matrice
		obj3D.setTranslationMatrix(transfMatrixOLD);
		  
		return;
	}
	
	public void trans_trasla(Object3D obj3D,
	float x, float y,float z)
	{
		if (x == 0 && y == 0 && z == 0)
			return;
		
		x = axis_x(x); y = axis_y(y); z = axis_z(z);
		
		// A fresh matrix replaces any earlier translation instead of adding to it. A zero offset
		// returns early and keeps the earlier translation. Callers rotate first, then translate.
		Matrix transfMatrix = new Matrix();
		transfMatrix.translate(x, y, z);
		obj3D.setTranslationMatrix(transfMatrix);
	}

	public void trans_scale(Object3D obj3D,
	float scale_x, float scale_y,float scale_z,
	float scale_center_x, float scale_center_y,float scale_center_z)
	{
		if (scale_x == 1 && scale_y == 1 && scale_z == 1)
			return;

		//setCENTER -> centro alla userdefined con traslazione
	    obj3D.build();
	    SimpleVector centro = obj3D.getCenter();
	    obj3D.setCenter(new SimpleVector(0,0,0));
	    obj3D.translate(-centro.x,-centro.y,-centro.z);
     	          
	    Matrix rot = obj3D.getRotationMatrix();
	    float[] dump = rot.getDump();

	    //set scala
	    dump[0]  = scale_x;
	    dump[5]  = scale_y;
	    dump[10] = scale_z;

	    rot.setDump(dump);
	    obj3D.setRotationMatrix(rot);
	    obj3D.translate(centro.x * scale_x,centro.y * scale_y,centro.z * scale_z);
	}
	
	public void trans_scaleRel(Object3D obj3D,
	float scale_x, float scale_y,float scale_z,
	float scale_center_x, float scale_center_y,float scale_center_z)
	{	
		if (scale_x == 1 && scale_y == 1 && scale_z == 1)
		 return;

		//setCENTER -> centro alla userdefined con traslazione
	    obj3D.build();
	    SimpleVector centro = obj3D.getCenter();
	    obj3D.setCenter(new SimpleVector(0,0,0));
	    obj3D.translate(-centro.x,-centro.y,-centro.z);
  
	    Matrix rot = obj3D.getRotationMatrix();
	    float[] dump = rot.getDump();
	     
	    //set scala
	    dump[0]  = scale_x;
	    dump[5]  = scale_y;
	    dump[10] = scale_z;

	    rot.setDump(dump);
	    obj3D.setRotationMatrix(rot);
	    obj3D.translate(centro.x * scale_x,centro.y * scale_y,centro.z * scale_z);
	}

	//modifica gli assi, dall'asse del V3DM a quello di JPCT
	//tutte le coordinate sono scalate di axis_scale
	//asse y e asse z sono invertiti
	//Dimensions
	public float axis_dim(float dim) {	return dim * axis_scale;	}
	/**
	 * V3DM coordinates become jPCT coordinates by multiplying by axis_scale and negating y and z.
	 * Example: (10,20,30) becomes (1,-2,-3).
	 */
	public float axis_x(float     x) {	return x  * axis_scale;	}
	public float axis_y(float     y) {	return y  * axis_scale * -1;}
	public float axis_z(float     z) {	return z  * axis_scale * -1;}
	
	//Angles
	public float axis_angle_x(float     x) {	return x;}
	/**
	 * Angles about y and z change sign to match the mirrored y and z axes. x is unchanged.
	 */
	public float axis_angle_y(float     y) {	return y * -1;}
	public float axis_angle_z(float     z) {	return z * -1;}
	public SimpleVector axis_SimpleVector(SimpleVector punto)
	{
		return new SimpleVector(axis_x(punto.x),axis_y(punto.y),axis_z(punto.z));
	}

	//Valore luce ambiente del WORLD
	public void world_ambienLight(String levelStr)
	{
		world_ambienLight(Float.valueOf(levelStr));
	}
	public void world_ambienLight(float level)
	{
		// Level in 0..1 becomes 0..100 for all three channels. 0.5 gives 50.
		int normLevel = (int)(level  * 100);
		world.setAmbientLight(normLevel,normLevel,normLevel);
	}
	
	//Definizione di una texture
	public void texture_data(Object3D obj3D, obj_Data data) 
	{
		//se url nullo, nessun url definito ma solo colore
		if (data.txt_url.length() == 0)
			texture_color(obj3D,data.diffuseColor); //definisco solo colore
		else //definisco anche url
			texture_image(obj3D,data.txt_url,Global.main_dirV3D,data.txt_url);
		texture_transparency(obj3D,data.txt_transparency);
		//billboard per camera
		if (Integer.valueOf(data.cam90) == 1)
	      obj3D.setBillboarding(true);
		//è un oggetto solid o no
		if (!data.solid)
		{
			//vedo sia da una parte, che l'altra parte
		 	obj3D.setCulling(false);
		 	// Non-solid objects are drawn from both sides and get a fixed grey additional color.
		 	obj3D.setAdditionalColor(new RGBColor(50,50,50));
		}
		//texture - eventuale ripetizione 
		if (data.txt_repeat) 
			texture_scale(obj3D,data.txt_scale);
	}
	
	//Colory solo testo RGB
	public void texture_color(Object3D obj3D,
	String rgb)
	{
		String[] rgbStr = rgb.split(" ");
		texture_color(obj3D,
		(int)(Float.valueOf(rgbStr[0])*255),
		(int)(Float.valueOf(rgbStr[1])*255),
		(int)(Float.valueOf(rgbStr[2])*255));
	}
	//Colory solo testo RGB
	public void texture_color(Object3D obj3D,
	int r,int g,int b)
	{
		// Textures are keyed by their integer color, so every object with the same color shares
		// one 1x1 texture. Example: "0.5 0.5 0.5" becomes RGB:127/127/127.
		String name = "RGB:" + String.valueOf(r) + "/" + 
					  String.valueOf(g) + "/" + 
					  String.valueOf(b);
	 	
	    if (!TextureManager.getInstance().containsTexture(name)) 
	    {
	       TextureManager.getInstance().addTexture(name,
	       new Texture(1,1,new RGBColor(r,g,b)));
	    }
	    obj3D.setTexture(name);
	}
	
	//Trasparenza
	public void texture_transparency(Object3D obj3D,
	String transparency)
	{		
		texture_transparency(obj3D, Float.valueOf(transparency));
	}
	public void texture_transparency(Object3D obj3D,
	float transparency)
	{
		// A transparency of 0 returns before setTransparency is called, so the object keeps its
		// current transparency setting.
		if (transparency == 0)
			return;

		int transpSet = 0;
		// Transparency is mapped as |30*t - 30|. Examples: t=0.2 gives 24, t=0.5 gives 15, t=1
		// gives 0. Above 1 the value climbs back up, so t=2 gives 30.
		transpSet = (int) ((30 * transparency));
		transpSet = Math.abs(transpSet - 30);
		obj3D.setTransparency(transpSet);
	}
	
	//Texture da immagini concatenando con nome o div per eventuale proprietà
	public void texture_image(Object3D obj3D,
	String name,
	String subDirFile, String nameFile)
	{			
		try 
		{
			if (nameFile.length() > 0) 
			{
				// The texture key is uppercased, so file names that differ only in case share one
				// texture.
				name   = name.toUpperCase();
				Bitmap txtBitmap;
		 
				//rileva Alpha Channel
				boolean useAlpha = false;
				// Alpha is assumed only when the file name contains ".PNG" in any case. Such
				// textures skip 4bpp and the object gets transparency 100.
				if (nameFile.toUpperCase().contains(".PNG")) 
					useAlpha = true;
		    		            
		        if (!TextureManager.getInstance().containsTexture(name)) 
		        {
					txtBitmap = BitmapFactory.decodeFile(subDirFile + nameFile);
		            // Every image is rescaled to 256x256 before it becomes a texture.
		            Texture texture = new Texture(BitmapHelper.rescale(txtBitmap,256,256),useAlpha);
		            texture.enable4bpp(useAlpha ? false:true);
		            texture.compress();
		            TextureManager.getInstance().addTexture(name,texture);
			    }
			
				obj3D.setTexture(name);
			 	obj3D.setSpecularLighting(true);
			 	if (useAlpha)
			 		obj3D.setTransparency(100);
				        
			}
		}
		catch(Exception e){}
    }  
	
	
	//Ripetizione della texure in base alla scala
	public void texture_scale(Object3D obj3D,
	String scala)
	{
		try
		{
			String[] scalaStr = scala.split(" ");
			//GESTIONE RIPETIZIONE TEXTURE MEDIANTE matrice di scala
			Matrix matrix = new Matrix();
			// Starting from a new matrix means only the diagonal set below differs from identity.
			obj3D.setTextureMatrix(new Matrix());
			matrix = obj3D.getTextureMatrix();
			
			float[] dump = matrix.getDump();
			
			//0 = x visto da schermo
			//5 = y visto da schermo
			dump[0] = Float.valueOf(scalaStr[0]);
			dump[5] = Float.valueOf(scalaStr[1]);
			dump[10] = Float.valueOf(scalaStr[0]);
			matrix.setDump(dump);
		
			obj3D.setTextureMatrix(matrix);
		}
	    catch(Exception ex) {}	
	}
	
	  //Carica XML
	  //dal file passato per parametro, decodifica il file XML e ne reca il risultato 
	  public void XML_LoadFile(String fileName) 
	  {
		  XML_LoadFile_Status          = STARTED;  //Stato di procedura di caricamento
		  XML_LoadFile_OutOfMaxFaces   = false;
		  XML_LoadFile_MemoryCompact_NTot = 10;
		  NTotFaces = 0;
		  // The runnable is posted at start, after each object added, and at the end, so a UI can
		  // read the status fields. The handler and runnable must be set whenever
		  // XML_LoadFile_Thread_Use is true.
		  if (XML_LoadFile_Thread_Use)
			  XML_LoadFile_Thread_Handler.post(XML_LoadFile_Thread_Runnable);
		  try 
		    {
		      SAXParserFactory xmlParserFactory = SAXParserFactory.newInstance();
		      xmlParserFactory.setNamespaceAware(true);
		      SAXParser xmlParser = xmlParserFactory.newSAXParser();
		      XMLReader xmlReader = xmlParser.getXMLReader();
		      //entità esterne non risolte
		      xmlReader.setEntityResolver(new EntityResolver()
		      {
		    	  public InputSource resolveEntity(String publicId, String systemId)
		    	  {
		    		  return new InputSource(new StringReader(""));
		    	  }
		      });
		      DataHandler dataHandler = new DataHandler();
		      xmlReader.setContentHandler(dataHandler);
		      xmlReader.parse(new InputSource(new FileInputStream(fileName)));
		      //recupera "dati" dalla classe degli handle
			  dataHandler.getData();
		    } 
		  catch (ParserConfigurationException pce) 
		  {
			  Log.e("XML", "sax parse error", pce);
		  } 
		  catch (SAXException se) 
		  {
			  Log.e("XML", "sax error", se);
		  } 
		  catch (IOException ioe) 
		  {
			  Log.e("XML", "sax parse io error", ioe);
		  }

		XML_LoadFile_Status = ENDED;
		if (XML_LoadFile_Thread_Use)
			XML_LoadFile_Thread_Handler.post(XML_LoadFile_Thread_Runnable);
	  }
	
	  //Gestione degli oggetti derivanti dalalettura del documento XML
	  public class obj_Data 
	  {
	    public String id;
	    public String type;
	    //distanze (center = rotazione, translaton = traslazione, rotation)
	    public String translation = "0 0 0";
	    public String rotation = "0 0 0 0";
	    public String scale = "1 1 1";
	    public String center   = "0 0 0";
	    public String paramA   = "0";
		public boolean solid     = true;
		public String cam90    = "0";
		public String diffuseColor = "0.5 0.5 0.5";
		public String txt_url = "";
		public String txt_transparency = "0";
	    public String txt_scale = "1 1";
	    public String txt_translation = "1 1";
		public boolean txt_repeat = false;
	    public String point;
		public String coordIndex;
	    public String size;
		public int nTotFaces = 0; //Numero delle facce di questo oggetto   
	  }

	  //Handler SAX per il caricamento della scena V3DM
	  public class DataHandler extends DefaultHandler 
	  {
	    private obj_Data _data;
	    private obj_Data _dataLast; //ultimo oggetto rilevato in trasform (riposizionato a ogni chiusura transform
	    private int     _appearance_Appearance;
	    private int     _coord_Coordinate;
	    private boolean _coord_Coordinate_SET;
	    private int     _inPoint;
	    private boolean _inPoint_SET;
	    private int     _coordIndex;
	    private boolean _coordIndex_SET;
	    private int     _inTransform;
	    private boolean _translation_SET;
	    private int     _geometry_Box;
	    private boolean _geometry_Box_SET;
	    private int     _size;
	    private boolean _size_SET;
	    
	    private String lastData = "";

	    public obj_Data getData() 
	    {
	      return _data;
	    }

	    public void startDocument() throws SAXException 
	    {
	      this._data = new obj_Data();
	      this._dataLast = new obj_Data();
	    }

	    public void endDocument() throws SAXException 
	    {
	    }

	    public void startElement(String namespaceURI,String localName, String qName,
	    						 Attributes atts ) throws SAXException
	    {
	    	if (Global.V3D_Stop)
	    		return;
	    	
	    	Log.v("startElement", localName + " ID:" + atts.getValue("id"));
	    	// lastData restarts at each opening tag. At a closing tag it holds only the text since
	    	// the most recent opening tag, which for a leaf element is its own text.
	    	lastData = "";
	    	if (localName.equals("Transform")) 
	    	{
	    		_inTransform++;
	    	}
	    	else if (localName.equals("DEF")) 
	    	{
	    		this._data.id = atts.getValue("id");
	    		Log.v("DefElement", "ID:" + atts.getValue("id"));
	    	} 
	    	else if (localName.equals("point")) 
	    	{
	    		_inPoint++;
	    	}
	    	else if (localName.equals("coord_Coordinate")) 
	    	{
	    		_coord_Coordinate++;
	    	}
	    	else if (localName.equals("coordIndex")) 
	    	{
	    		_coordIndex++;
	    	}
	    	else if (localName.equals("geometry_Box")) 
	    	{
	    		_geometry_Box++;
	    	}
	    	else if (localName.equals("size")) 
	    	{
	    		_size++;
	    	}
	    	else if (localName.equals("appearance_Appearance")) 
	    	{
	    		_appearance_Appearance++;
	    	}		   
      	}
      
	    public void characters(char[] ch, int start, int length) 
	    {
	    	if (Global.V3D_Stop)
	    		return;

	      	// SAX may deliver one element's text in several chunks, so the chunks are joined.
	      	lastData = lastData + new String(ch, start, length);
	      	Log.v("characters", lastData);
      	}
      
	    public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	    {
	    	//se assegnazione di spazio di memoria compresa la metà della precedente allocazione, comprimi lo spazio
	    	if (!Global.V3D_Stop)
	    	{
	    		// Compaction thresholds rise as the divisor falls. The divisor starts at 10 on
	    		// each load and drops by one after each compaction, down to 1. With a maximum of
	    		// 100000 the thresholds are 10000, 11111, 12500 and so on up to 50000, using
	    		// integer division. Once the divisor reaches 1, no further compaction happens in
	    		// this load.
	    		if (NTotFaces + this._data.nTotFaces > (PAR_NTotFaces_Max / XML_LoadFile_MemoryCompact_NTot) && 
	    		    XML_LoadFile_MemoryCompact_NTot > 1)
		    	{
		    		MemoryHelper.compact();
		    		if (XML_LoadFile_MemoryCompact_NTot > 1) //riduce di 1
		    			XML_LoadFile_MemoryCompact_NTot--;
		    		// After the decrement, 10 minus the divisor is the number of compactions done
		    		// so far in this load.
		    		Log.v("MemoryHelper","MemoryHelper.compact:" + (10-XML_LoadFile_MemoryCompact_NTot));
		    	}
		    	// This check runs on every closing tag. Once the triangle count passes the maximum
		    	// minus 24, V3D_Stop is set, and every later startElement, characters and
		    	// endElement call returns at once. This class never sets V3D_Stop back to false.
		    	if (NTotFaces > PAR_NTotFaces_Max - 24) //Margine di 24 rispetto al numero massimo
		    	{
		    		XML_LoadFile_OutOfMaxFaces = true;
		    		Global.V3D_Stop = true;
		    	}
	    	}
	    		
	    	if (!Global.V3D_Stop) 
	    	{
				Log.v("endElement", localName + " NTotFaces=" + NTotFaces);

		        if (localName.equals("Transform")) 
		        {
		        	_inTransform--;

		        	boolean objOkSiPuoAggiungere = true;
		        	
					// Before building, the object's declared face count (from NumFacce) is added
					// to the running total. If NumFacce was absent, nTotFaces is 0 and the check
					// always passes.
					if ((this._inPoint_SET    && this._coord_Coordinate_SET && this._coordIndex_SET) ||
						(this._geometry_Box_SET && this._size_SET))
					{
			    		//se successivamente caricato supererebbe il limite
			    		if (NTotFaces + this._data.nTotFaces > PAR_NTotFaces_Max)
			    		{
			    			// The object is dropped. Its data and all shape flags are cleared so
			    			// the next Transform starts clean.
			    			objOkSiPuoAggiungere = false;
			    			XML_LoadFile_OutOfMaxFaces = true;
			    			this._data = new obj_Data();
			    			this._inPoint_SET       = false; 
			    			this._coordIndex_SET    = false; 
			    			this._coord_Coordinate_SET = false; 
			    			this._geometry_Box_SET  = false; 
			    			this._size_SET          = false; 
			    		}
					}
					
					if (objOkSiPuoAggiungere) 
					{
						Object3D obj3D = null;
	       		        boolean  objAggiunto = false;
			            if (this._inPoint_SET && this._coord_Coordinate_SET && this._coordIndex_SET) 
			            {
	       					obj3D = obj3D_add_IndexedFaceSet(
	    					this._data.point,       //coordinate dei punti del poligono - separati da ","
	    					this._data.coordIndex,  //Matrici delle points con definizione delle facce
	    					this._data.translation, this._data.rotation, this._data.scale, this._data.center);
	       					this._inPoint_SET       = false; 
	       					this._coordIndex_SET    = false; 
	       					this._coord_Coordinate_SET = false; 
	       					objAggiunto = true;
			            }
			            if (this._geometry_Box_SET && this._size_SET) 
			            {
	       					obj3D = obj3D_geometry_Box(this._data.size, this._data.translation, this._data.rotation, this._data.scale);
	       					this._geometry_Box_SET  = false; 
	       					this._size_SET          = false; 
	       					objAggiunto = true;
			            }
	       				if (objAggiunto) 
	       				{
			     		   //definisci colore/trasparenza/texture/oggetto solido/camera90
				    	  	texture_data(obj3D, this._data);
					    	  	
				    	  	//conteggio oggetti caricati
							XML_LoadFile_NTotObj++;

					    	// ritorna a primi valori i dati di inserimento
					        this._data = new obj_Data();
					        // Inside an outer Transform, the next object inherits center, rotation
					        // and scale from the outermost level, but not translation. _dataLast
					        // is only written at depth 1.
					        if (_inTransform != 0) //ritorna i precedenti ma non traslazione (undefined)
					        {
					        	this._data.center   = this._dataLast.center;
					        	this._data.rotation = this._dataLast.rotation;
					        	this._data.scale    = this._dataLast.scale;
					        }

					        //Libera spazio se serve...
				            obj3D.strip();
				            obj3D.compile();
				            
		    	  		}

	    			    if (objAggiunto) 
	    			    {
	    			    	//aggiorna Plot oggetti load
	    			    	if (XML_LoadFile_Thread_Use)
	    			    		XML_LoadFile_Thread_Handler.post(XML_LoadFile_Thread_Runnable);
	       				}
					}
		        }
		        else if (localName.equals("Camera"))
		        {
		        	  	//camera di riferimento, primo passaggio
		        	//definisci oggetto
		            camera_set(_data.translation,_data.center,_data.paramA);
		        }
		        
		        else if (localName.equals("PointLight"))
		        {
		        	   //punti di illuminazione, primo passaggio
		        	 //definisci oggetto
		             light_add(_data.translation,_data.paramA);
		             _data = new obj_Data();
		        }
		        // process all data if needed. endElement will be called when </name> parsed
		        else if (localName.equals("point")) 
		        {
			        // Only line breaks are removed. Spaces stay, because they separate the
			        // coordinates.
			        this._data.point = lastData.replace("\n","").replace("\r","");
			        this._inPoint--;
			        this._inPoint_SET = true;
			 	   lastData = "";
		        }
		        else if (localName.equals("coordIndex")) 
		        {
			        this._data.coordIndex = lastData.replace("\n","").replace("\r","");
			        this._coordIndex--;
			        this._coordIndex_SET = true;
			        lastData = "";
		        }
		        else if (localName.equals("coord_Coordinate")) 
		        {
			        // This element carries no text. It only marks that the coordinate block was
			        // present.
			        this._coord_Coordinate--;
			        this._coord_Coordinate_SET = true;
		        }
		        else if (localName.equals("geometry_Box")) 
		        {
			        this._geometry_Box--;
			        this._geometry_Box_SET = true;
		        }
		        else if (localName.equals("size")) 
		        {
			        this._data.size = lastData;	        
			        this._size--;
			        this._size_SET = true;
			        lastData = "";
		        }
		        else if (localName.equals("appearance_Appearance")) 
		        {
			        this._appearance_Appearance--;
		        }
		        else if (localName.equals("translation") || localName.equals("location")) 
		        {
			        this._data.translation = lastData;
			        lastData = "";
		        }	        
		        else if (localName.equals("rotation")) 
		        {
			        this._data.rotation = lastData;
			        lastData = "";
		        	  //salva ultimo valore
			        if (_inTransform == 1)
			          this._dataLast.rotation = _data.rotation;
		        }
		        else if (localName.equals("scale")) 
		        {
			        this._data.scale = lastData;
			        lastData = "";
		        	  //salva ultimo valore
			        if (_inTransform == 1)
			          this._dataLast.scale = _data.scale;
		        }
	
		        else if (localName.equals("center")||localName.equals("focus")) 
		        {
			        this._data.center = lastData;
			        lastData = "";
		        	  //salva ultimo valore
			        if (_inTransform == 1) 
			          this._dataLast.center = _data.center;
		        }
		        
		        else if (localName.equals("fieldOfView")||localName.equals("intensity")) 
		        {
			        this._data.paramA = lastData;
			        lastData = "";
		        }
		        // nuovo oggeto
		        else if (localName.equals("DEF")) 
		        {
			        // Closing DEF starts a new obj_Data, so the id recorded when DEF opened is
			        // discarded with the old one.
			        _data = new obj_Data();
		        }
		        		      
		        else if (localName.equals("diffuseColor")) 
		        {
			        this._data.diffuseColor = lastData;
       			 	lastData = "";
		        }
		        		      
		        else if (localName.equals("txt_url")) 
		        {
			        this._data.txt_url = lastData;
       				lastData = "";
		        }
		        
		        else if(localName.equals("txt_transparency")) 
		        {
				    this._data.txt_transparency = lastData;
		   			lastData = "";
		        }
		        		      
		        else if(localName.equals("cam90")) 
		        {
				    this._data.cam90 = lastData;
			 		lastData = "";
		        }
		        
		        else if(localName.equals("solid")) 
		        {
			        // Only "FALSE" in any case gives false. Any other text, empty included, gives
			        // true.
			        this._data.solid = 
			        lastData.toUpperCase().equals("FALSE") ? false:true;
			 		lastData = "";
		        }
		        	
		        else if(localName.equals("txt_repeat")) 
		        {
				    this._data.txt_repeat = 
				    lastData.toUpperCase().equals("FALSE") ? false:true;
				 	lastData = "";
		        }
		        		      
		        else if(localName.equals("txt_scale")) 
		        {
				    this._data.txt_scale = lastData;
				 	lastData = "";
		        }
		        
		        else if(localName.equals("txt_translation")) 
		        {
				    this._data.txt_translation = lastData;
				 	lastData = "";
		        }
		        else if(localName.equals("NumFacce")) 
		        {
				    // The text must be a plain integer. It is the declared triangle count used in
				    // the limit check when Transform closes.
				    this._data.nTotFaces = Integer.valueOf(lastData);
				 	lastData = "";
		        }

		        //Valore luce ambiente del world
		        else if(localName.equals("WorldAmbientLightIntensity")) 
		        {
		        	world_ambienLight(lastData);
				 	lastData = "";
		        }
	    	}
	    }
	  }

}
