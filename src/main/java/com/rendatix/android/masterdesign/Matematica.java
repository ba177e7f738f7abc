/*
 * Projects a camera's field of view onto the current wall and provides the 3D vector and
 * quaternion helpers that projection uses. EleCamera_calcFrontView reads the camera from
 * Prj.EleCamera and the wall selected by Wall.Parete_Attuale, and builds a square frustum base. It
 * rotates that base with a quaternion from Convert_Camera_Model_Quaternion and Vect_Rot. For each
 * corner it intersects the camera ray with the wall in plan (PuntoTra2Rette), lifts the hit to 3D
 * (CoordXZPuntoRetta3D), tests it with PuntoSuSegmento and maps it into wall coordinates with
 * TrasformaCoordDAPianta. Results go only into two static fields, so callers read them right after
 * the call and concurrent calls overwrite each other. Both wall-coordinate conversions read
 * Wall.Parete_Attuale, which must name the intended wall beforehand.
 */
package com.rendatix.android.masterdesign;

public class Matematica {
	// Constanti
	static final double PI = 3.14159265358979;
	
	/*
	 Calcola i quattro vertici della vista frontale della telecamera:
	 ogni vertice del tronco di vista viene ruotato secondo l'orientamento della camera,
	 intersecato con la parete attuale e riportato in coordinate relative alla parete.
	 Se l'intersezione cade fuori dal segmento camera-vertice il punto è esterno
	 e viene ricalcolato verso il punto all'infinito della parete.
	*/
		
	public static Point[] EleCamera_calcFrontViewRet = new Point[4];
	/**
	 * Stays false until the first call; set at the end of each run, after the four points are
	 * already written.
	 */
	public static boolean EleCamera_calcFrontViewOk = false;
	
	/**
	 * Takes no arguments and returns nothing: input comes from Prj.EleCamera and Wall, output goes
	 * to EleCamera_calcFrontViewRet and EleCamera_calcFrontViewOk.
	 */
	public static void EleCamera_calcFrontView () {
		Vector3Dim PosCamera = new Vector3Dim();
		Vector3Dim PosFuoco = new Vector3Dim();
		Vector3Dim UpVector = new Vector3Dim();
		
		// YP1New and ZP1New carry the two coordinates computed from a known X; their starting
		// zeros are ignored because the "X" mode of CoordXZPuntoRetta3D overwrites them.
		double YP1New=0,ZP1New=0;
		Vector3Dim PosVertA = new Vector3Dim();
		Vector3Dim PosVertB = new Vector3Dim();
		Vector3Dim PosVertC = new Vector3Dim();
		Vector3Dim PosVertD = new Vector3Dim();
		
		float[] QuatRotTmp = new float[5];
		float[] VectRisTmp = new float[5];
		
		int NumPareteAttuale = Wall.Parete_Attuale;
		double XTmp = Prj.EleCamera.LocX;
		// Local frame swaps Y and Z: the plan coordinates go to x/y and the project's Y (height)
		// goes to Z, which the up vector (0,0,1) below treats as vertical.
		double YTmp = Prj.EleCamera.LocZ;
		double Ztmp = Prj.EleCamera.LocY;
		
		double X2tmp = Prj.EleCamera.FocusX;
		double Y2Tmp = Prj.EleCamera.FocusZ;
		double Z2Tmp = Prj.EleCamera.FocusY;
		
		double RaggioTopTmp;
		double AltezzaTmp;
		double X2Alt;
		double Y2alt;
		double Z2alt;
		
		//Allungo il punto di fuoco per portare le linee di incrocio più lontano
		X2Alt = X2tmp+(X2tmp-XTmp)*100;
		// Example: camera x 0 and focus x 1 give X2Alt = 1 + 1*100 = 101, so the focus moves 100
		// times further along the same direction.
		Y2alt = Y2Tmp+(Y2Tmp-YTmp)*100;
		Z2alt = Z2Tmp+(Z2Tmp-Ztmp)*100;
		
		// Frustum height is the distance from the camera to the extended focus, not to the stored
		// focus.
		AltezzaTmp = Matematica.DistanzaTra2Punti_3D(XTmp, YTmp, Ztmp, X2Alt, Y2alt, Z2alt);
		
		// Half side of the frustum base; Fov is in degrees. Example: Fov 90 and height 101 give
		// tan(45°)*101 = 101.
		RaggioTopTmp = AltezzaTmp * Math.tan(Prj.EleCamera.Fov/2 * (PI/180));
		
		// Corners of a square of side 2*RaggioTopTmp, placed AltezzaTmp along -y from the camera
		// before rotation: in (x, Z) A is (-,+), B (-,-), C (+,-), D (+,+).
		PosVertA.x=XTmp-RaggioTopTmp;	PosVertA.y=YTmp-AltezzaTmp;	PosVertA.Z=Ztmp+RaggioTopTmp;
		PosVertB.x=XTmp-RaggioTopTmp;	PosVertB.y=YTmp-AltezzaTmp;	PosVertB.Z=Ztmp-RaggioTopTmp;
		PosVertC.x=XTmp+RaggioTopTmp;	PosVertC.y=YTmp-AltezzaTmp;	PosVertC.Z=Ztmp-RaggioTopTmp;
		PosVertD.x=XTmp+RaggioTopTmp;	PosVertD.y=YTmp-AltezzaTmp;	PosVertD.Z=Ztmp+RaggioTopTmp;
		
		PosCamera.x=XTmp; PosCamera.y=YTmp; PosCamera.Z=Ztmp;
		PosFuoco.x=X2Alt; PosFuoco.y=Y2alt; PosFuoco.Z=Z2alt;
		UpVector.x=0;     UpVector.y=0;     UpVector.Z=1;
	
		// UpVector is normalized in place by this call; the quaternion comes back as [x, y, z,
		// real].
		QuatRotTmp=Matematica.Convert_Camera_Model_Quaternion(PosCamera, PosFuoco, UpVector, QuatRotTmp);
	
		// Offsets from the camera are passed in (x, Z, y) order, and result index 1 is added to y
		// and index 2 to Z.
		VectRisTmp=Matematica.Vect_Rot(QuatRotTmp, (float) (PosVertA.x - XTmp), (float) (PosVertA.Z - Ztmp), (float) (PosVertA.y - YTmp), VectRisTmp);
		PosVertA.x=VectRisTmp[0]+XTmp;	PosVertA.y=VectRisTmp[1]+YTmp;	PosVertA.Z=VectRisTmp[2]+Ztmp;
		
		VectRisTmp=Matematica.Vect_Rot(QuatRotTmp, (float) (PosVertB.x - XTmp), (float) (PosVertB.Z - Ztmp), (float) (PosVertB.y - YTmp), VectRisTmp);
		PosVertB.x=VectRisTmp[0]+XTmp;	PosVertB.y=VectRisTmp[1]+YTmp;	PosVertB.Z=VectRisTmp[2]+Ztmp;
		
		VectRisTmp=Matematica.Vect_Rot(QuatRotTmp, (float) (PosVertC.x - XTmp), (float) (PosVertC.Z - Ztmp), (float) (PosVertC.y - YTmp), VectRisTmp);
		PosVertC.x=VectRisTmp[0]+XTmp;	PosVertC.y=VectRisTmp[1]+YTmp;	PosVertC.Z=VectRisTmp[2]+Ztmp;
		
		VectRisTmp=Matematica.Vect_Rot(QuatRotTmp, (float) (PosVertD.x - XTmp), (float) (PosVertD.Z - Ztmp), (float) (PosVertD.y - YTmp), VectRisTmp);
		PosVertD.x=VectRisTmp[0]+XTmp;	PosVertD.y=VectRisTmp[1]+YTmp;	PosVertD.Z=VectRisTmp[2]+Ztmp;
		// A and B become wall-relative below; C and D fall back on their lines as they are here.
		double VertAX=PosVertA.x, VertAY=PosVertA.y, VertAZ=PosVertA.Z, VertBX=PosVertB.x, VertBY=PosVertB.y, VertBZ=PosVertB.Z;
	
		Point pointRet;
	
		//Conta i vertici la cui intersezione cade fuori dal segmento
		int PuntoExt=0;
	
		double Parete_PuntoIniX, Parete_PuntoIniZ, Parete_PuntoFinX, Parete_PuntoFinZ;
		double LunghezzaParete;
		
		// Wall endpoints in plan; these feed the plan intersection for every corner.
		Parete_PuntoIniX=Wall.Pareti(NumPareteAttuale).startX;
		Parete_PuntoIniZ=Wall.Pareti(NumPareteAttuale).startZ;
		LunghezzaParete=Wall.Pareti(NumPareteAttuale).LungParete;
		Parete_PuntoFinX=Wall.Pareti(NumPareteAttuale).endX;
		Parete_PuntoFinZ=Wall.Pareti(NumPareteAttuale).endZ;
		
		Point posLocRelPar=TrasformaCoordDAPianta(Prj.EleCamera.LocX,Prj.EleCamera.LocZ);
		Point posFocusRelPar=TrasformaCoordDAPianta(Prj.EleCamera.FocusX,Prj.EleCamera.FocusZ);
		// Length passed is the wall length plus 10000 times the camera-to-focus offset along the
		// wall axis; with AngoloAsseX it goes to Wall.CoordPolACart, whose x added to the wall
		// start gives the fallback X used when a corner falls outside.
		PointCart pCarPCorr = Wall.CoordPolACart(Wall.Pareti(Wall.Parete_Attuale).LungParete+10000*(posFocusRelPar.x-posLocRelPar.x), Wall.Pareti(Wall.Parete_Attuale).AngoloAsseX);
		float posInfinitoPareteX=Wall.Pareti(Wall.Parete_Attuale).startX+pCarPCorr.x; 
		
		//Calcolo la zona che deve essere visualizzata
		Vector3Dim ret3DCoord;
		double TmpX;
		Point pointInc;
		double Xint; //Temporanea, serve per il calcolo dell incrocio
		//Intersezione in pianta tra la parete e il raggio camera-vertice A
		pointInc=PuntoTra2Rette(Parete_PuntoIniX, Parete_PuntoIniZ, Parete_PuntoFinX, Parete_PuntoFinZ, XTmp, YTmp, PosVertA.x, PosVertA.y);
		Xint=pointInc.x; YP1New=pointInc.y; TmpX=Xint;
	
		ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, PosVertA.x, PosVertA.Z, PosVertA.y, TmpX, YP1New, ZP1New, "X");
			 TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
		
		//Verifico se il punto di intersezione appartiene al segmento camera-vertice
		double X3D,Z3D;
		// When the hit is not strictly between camera and corner, A is recomputed on the
		// camera-to-D line at the fallback X, and PuntoExt grows by one.
		if (PuntoSuSegmento(XTmp, Ztmp, YTmp, PosVertA.x, PosVertA.Z, PosVertA.y, TmpX, YP1New, ZP1New)==false) {
			PuntoExt=PuntoExt+1;  //Mi indica che il PuntoExt di intersezione è esterno [Uscito dalla sagoma muro]
			
			//Calcola il punto infinito
			
			ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, PosVertD.x, PosVertD.Z, PosVertD.y, posInfinitoPareteX, YP1New, ZP1New, "X");
			TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
		}
		PosVertA.x=TmpX; PosVertA.Z=YP1New; PosVertA.y=ZP1New;
		
		// Only the plan coordinates are turned into wall-relative ones; PosVertA.Z keeps the
		// height.
		X3D = PosVertA.x; Z3D = PosVertA.y;
		pointRet = TrasformaCoordDAPianta(X3D,Z3D);
		PosVertA.x = pointRet.x;
		PosVertA.y = pointRet.y;
		
		/*Calcola il punto 2*/
		pointInc=PuntoTra2Rette(Parete_PuntoIniX, Parete_PuntoIniZ, Parete_PuntoFinX, Parete_PuntoFinZ, XTmp, YTmp, PosVertB.x, PosVertB.y);
		Xint=pointInc.x; YP1New=pointInc.y; TmpX=Xint;
	
		
		ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, PosVertB.x, PosVertB.Z, PosVertB.y, TmpX, YP1New, ZP1New, "X");
		TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
		
		if (PuntoSuSegmento(XTmp, Ztmp, YTmp, PosVertB.x, PosVertB.Z, PosVertB.y, TmpX, YP1New, ZP1New)==false) {
			PuntoExt=PuntoExt+1;  //Mi indica che il PuntoExt di intersezione è esterno [Uscito dalla sagoma muro]
			//Calcola il punto infinito
			ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, PosVertC.x, PosVertC.Z, PosVertC.y, posInfinitoPareteX, YP1New, ZP1New, "X");
			TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
		}
		PosVertB.x=TmpX; PosVertB.Z=YP1New; PosVertB.y=ZP1New;
		
		X3D = PosVertB.x; Z3D = PosVertB.y;
		pointRet = TrasformaCoordDAPianta(X3D, Z3D);
		PosVertB.x = pointRet.x;
		PosVertB.y = pointRet.y;
		
		/*Calcola il punto 3*/
		pointInc=PuntoTra2Rette(Parete_PuntoIniX, Parete_PuntoIniZ, Parete_PuntoFinX, Parete_PuntoFinZ, XTmp, YTmp, PosVertC.x, PosVertC.y);
		Xint=pointInc.x; YP1New=pointInc.y; TmpX=Xint;
	
		
		ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, PosVertC.x, PosVertC.Z, PosVertC.y, TmpX, YP1New, ZP1New, "X");
		TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
		
		if (PuntoSuSegmento(XTmp, Ztmp, YTmp, PosVertC.x, PosVertC.Z, PosVertC.y, TmpX, YP1New, ZP1New)==false) {
			PuntoExt=PuntoExt+1; 
			//Calcola il punto infinito
			ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, VertBX, VertBZ, VertBY, posInfinitoPareteX, YP1New, ZP1New, "X");
			TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
		}
		PosVertC.x=TmpX; PosVertC.Z=YP1New; PosVertC.y=ZP1New;
		
		X3D = PosVertC.x; Z3D = PosVertC.y;
		pointRet = TrasformaCoordDAPianta(X3D, Z3D);
		PosVertC.x = pointRet.x;
		PosVertC.y = pointRet.y;
		
		/*Calcola il punto 4*/
		pointInc =PuntoTra2Rette(Parete_PuntoIniX, Parete_PuntoIniZ, Parete_PuntoFinX, Parete_PuntoFinZ, XTmp, YTmp, PosVertD.x, PosVertD.y);
		Xint=pointInc.x; YP1New=pointInc.y; TmpX=Xint;
		
		ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, PosVertD.x, PosVertD.Z, PosVertD.y, TmpX, YP1New, ZP1New, "X");
		TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
	
		if (PuntoSuSegmento(XTmp, Ztmp, YTmp, PosVertD.x, PosVertD.Z, PosVertD.y, TmpX, YP1New, ZP1New)==false) {
			PuntoExt=PuntoExt+1;
			//Calcola il punto infinito
			ret3DCoord=CoordXZPuntoRetta3D (XTmp, Ztmp, YTmp, VertAX, VertAZ, VertAY, posInfinitoPareteX, YP1New, ZP1New, "X");
			TmpX=ret3DCoord.x; YP1New=ret3DCoord.y; ZP1New=ret3DCoord.Z;
		}
		PosVertD.x=TmpX; PosVertD.Z=YP1New; PosVertD.y=ZP1New;
		
		X3D = PosVertD.x; Z3D = PosVertD.y;
		pointRet = TrasformaCoordDAPianta(X3D, Z3D);
		PosVertD.x = pointRet.x;
		PosVertD.y = pointRet.y;
	//Initialize
		EleCamera_calcFrontViewRet[0] =new Point();
		EleCamera_calcFrontViewRet[1] =new Point();
		EleCamera_calcFrontViewRet[2] =new Point();
		EleCamera_calcFrontViewRet[3] =new Point();
			// Each output point is the along-wall x and the height Z; the wall-relative y, the
			// distance off the wall line, is dropped.
			EleCamera_calcFrontViewRet[0].x = (float) PosVertA.x;		EleCamera_calcFrontViewRet[0].y = (float) PosVertA.Z;
			EleCamera_calcFrontViewRet[1].x = (float) PosVertB.x;		EleCamera_calcFrontViewRet[1].y = (float) PosVertB.Z;
			EleCamera_calcFrontViewRet[2].x = (float) PosVertC.x;		EleCamera_calcFrontViewRet[2].y = (float) PosVertC.Z;
			EleCamera_calcFrontViewRet[3].x = (float) PosVertD.x;		EleCamera_calcFrontViewRet[3].y = (float) PosVertD.Z;
	
	
		//Vista valida solo se al massimo due vertici sono esterni
		if (PuntoExt<=2){
			EleCamera_calcFrontViewOk =true;
		}else {
			EleCamera_calcFrontViewOk =false;
		}
		
	}	
	
	/**
	 * Euclidean distance; used both for the frustum height and for the segment test.
	 */
	public static double DistanzaTra2Punti_3D (double P1X, double P1Y, double P1Z, double P2X, double P2Y, double P2Z) {
		double Dist=0;
		Dist = Math.sqrt(Math.pow(P2X-P1X, 2) + Math.pow(P2Y-P1Y,2) + Math.pow(P2Z-P1Z,2));
		return Dist;
	}
	
	/**
	 * Float overload; widens to double and delegates.
	 */
	public static Point TrasformaCoordDAPianta (float x3d, float z3d){
		return Matematica.TrasformaCoordDAPianta((double)x3d,(double)z3d);
	}
	
	/**
	 * Translates by the wall start, then rotates by AngoloAsseX degrees so the wall lies along the
	 * x axis. Example: wall start (10, 5), angle 0, input (12, 5) gives (2, 0).
	 */
	public static Point TrasformaCoordDAPianta (double x3d, double z3d) {
		Point pointRet= new Point();
		double pX,pY;
		int NumProiezione;
		NumProiezione = Wall.Parete_Attuale;
		pX=x3d-Wall.Pareti(NumProiezione).startX;
		pY=z3d-Wall.Pareti(NumProiezione).startZ;
		
		if (Wall.Pareti(NumProiezione).AngoloAsseX!=0){
			pointRet=Matematica.RuotaAsseY(pX,pY,Wall.Pareti(NumProiezione).AngoloAsseX);
			pX=pointRet.x;
			pY=pointRet.y;
		}
		pointRet.x = (float) pX;
		pointRet.y = (float) pY;
		return pointRet;
	}
	
	  /**
	   *  Conversione opposto dalla funzione TrasformaCoordDAPianta
	   */
	public static Point TrasformaCoordAPianta (double x3d, double z3d) {
		Point pointRet= new Point();
		double pX,pY;
		int NumProiezione;
		NumProiezione = Wall.Parete_Attuale;
		if (Wall.Pareti(NumProiezione).AngoloAsseX!=0){
			pointRet=Matematica.RuotaAsseY(x3d, z3d,-Wall.Pareti(NumProiezione).AngoloAsseX);
			pX=pointRet.x+Wall.Pareti(NumProiezione).startX;
			pY=pointRet.y+Wall.Pareti(NumProiezione).startZ;
		}else {
			pX=x3d+Wall.Pareti(NumProiezione).startX;
			pY=z3d+Wall.Pareti(NumProiezione).startZ;
		}
			
		
		pointRet.x = (float) pX;
		pointRet.y = (float) pY;
		return pointRet;
	}
	
	/**
	 * Rotates (x, Z) by Beta degrees. Example: Beta 90 maps (1, 0) to (0, -1). Intermediate values
	 * are cut to float even though the parameters are double.
	 */
	public static Point RuotaAsseY (double x, double Z, double Beta) {
		
		Point pointRet=new Point();
		double xTmp, Ztmp;
		if (Beta!=0){
			Beta=Beta*(PI/180);
			xTmp=x*Math.cos(Beta)+Z*Math.sin(Beta);
			Ztmp=-x*Math.sin(Beta)+Z*Math.cos(Beta);
			x=(float) xTmp; Z=(float) Ztmp;
		}
		pointRet.x=(float) (x);
		pointRet.y=(float) (Z);
		return pointRet;
	}
	
	/**
	 * n is the unit view direction and V is the up vector with its component along n removed, then
	 * normalized. The first quaternion turns about n × Z by the angle whose cosine is -n.Z; the
	 * second turns the resulting image of the Y axis onto V. They combine as Rot_Y_Quat *
	 * norm_quat, so norm_quat applies first.
	 */
	public static float[] Convert_Camera_Model_Quaternion(Vector3Dim pos, Vector3Dim at, Vector3Dim up, float[] Rot_Quat_Out)
	{
		Vector3Dim n = new Vector3Dim();
		Vector3Dim V = new Vector3Dim();
		Quaternion z_quat = new Quaternion();
		Vector3Dim norm_axis = new Vector3Dim();
		Quaternion norm_quat = new Quaternion();
		Quaternion inv_norm_quat = new Quaternion();  
		Quaternion y_quat = new Quaternion();
		Quaternion new_y_quat = new Quaternion();
		Quaternion Rot_Y_Quat = new Quaternion();
		Vector3Dim new_y = new Vector3Dim();
		double temp_d=0;
		Vector3Dim temp_v = new Vector3Dim();

		Vsub(at,pos,n);//n = at - pos;
		VUnit(n,temp_d,n);//n = n.Unit();
		VUnit(up,temp_d,up);//up = up.Unit();
		temp_d = VDot(up,n);//V = up - (n * (up.Dot(n)));
		VScalarMul(n,temp_d,temp_v);
		Vsub(up,temp_v,V);
		VUnit(V,temp_d,V);//V = V.Unit();
		VNew(n.y,-n.x,0,norm_axis);

		// n is parallel to Z, so the cross axis vanishes: looking along +Z uses a half turn about
		// Y (real 0), otherwise the identity.
		if (VDot(norm_axis,norm_axis) < 1.e-8)
		{
			if (n.Z > 0)
			{
				norm_quat.Real_part = 0;
				VNew(0,1,0,norm_quat.Vect_part);
			}
			else
			{
				norm_quat.Real_part = 1;
				VNew(0,0,0,norm_quat.Vect_part);
			}
		}
		else
		{
			VUnit(norm_axis,temp_d,norm_axis);
			norm_quat = Build_Rotate_Quaternion(norm_axis,-n.Z);
		}

		inv_norm_quat.Real_part = norm_quat.Real_part;
		VScalarMul(norm_quat.Vect_part,-1.0,inv_norm_quat.Vect_part);

		y_quat.Real_part = 0;
		VNew(0,1,0,y_quat.Vect_part);
		Quaternion new_y_quat_temp = QQMul(norm_quat,y_quat);
		new_y_quat = QQMul(new_y_quat_temp,inv_norm_quat);
		new_y = new_y_quat.Vect_part;

		// To avoid rotations over a rotation of 180 degrees...
		VCross(new_y,V,temp_v);
		// new_y parallel to V leaves no axis; X × V and then Y × V are tried in turn.
		if (VDot(temp_v,temp_v) < 1.e-8)
		{
			VNew(0,-V.Z,V.y,temp_v);
			if (VDot(temp_v,temp_v) < 1.e-8)
			{
				VNew(V.Z,0,-V.x,temp_v);
			}
		}

		VUnit(temp_v,temp_d,temp_v);
		Rot_Y_Quat = Build_Rotate_Quaternion(temp_v,VDot(new_y,V));

		Quaternion Rot_Quat = QQMul(Rot_Y_Quat,norm_quat);
		
		Rot_Quat_Out[0]=(float)Rot_Quat.Vect_part.x;
		Rot_Quat_Out[1]=(float)Rot_Quat.Vect_part.y;
		Rot_Quat_Out[2]=(float)Rot_Quat.Vect_part.Z;
		Rot_Quat_Out[3]=(float)Rot_Quat.Real_part;
			
		// Same array as Rot_Quat_Out, filled as [x, y, z, real], the layout Vect_Rot expects.
		return Rot_Quat_Out;
	}
	
	public static void Vadd(Vector3Dim v1, Vector3Dim v2, Vector3Dim r){ 
		r.x=v1.x + v2.x;
		r.y=v1.y + v2.y;
		r.Z=v1.Z + v2.Z;
	}

	public static void VCross(Vector3Dim v1, Vector3Dim v2, Vector3Dim r){
		r.x = (v1.y) * (v2.Z) - (v1.Z) * (v2.y);
		r.y = (v1.Z) * (v2.x) - (v1.x) * (v2.Z);
		r.Z = (v1.x) * (v2.y) - (v1.y) * (v2.x);
	}

	/**
	 * Dot product; VDot(v, v) is the squared length used in the 1.e-8 degeneracy tests.
	 */
	public static double VDot(Vector3Dim v1, Vector3Dim v2){
		return (v1.x * v2.x) + (v1.y * v2.y) + (v1.Z * v2.Z);
	}

	public static double VMod(Vector3Dim V){
		return Math.sqrt(V.x * V.x + V.y * V.y + V.Z * V.Z);
	}

	public static void VNew(double a,  double b, double c,Vector3Dim r){
		r.x=a;
		r.y=b;
		r.Z=c;
	}
	
	public static void VScalarMul(Vector3Dim V,double D,Vector3Dim r){
		r.x=V.x * D;
		r.y=V.y * D;
		r.Z=V.Z * D;
	}
	
	public static void Vsub(Vector3Dim v1, Vector3Dim v2, Vector3Dim r){
		r.x=v1.x - v2.x;
		r.y=v1.y - v2.y;
		r.Z=v1.Z - v2.Z;
	}
	
	/**
	 * t is not read; a zero vector gives 1/0, so every component becomes infinite or NaN.
	 */
	public static void VUnit(Vector3Dim V,double t,Vector3Dim r){
				VScalarMul(V, 1/VMod(V),r);
	}

	/************************************
	//Esegue la rotazione del vettore
	// tramite il quaternione di rotazione passato
	************************************/
	public static float[] Vect_Rot(float[]  QuaternionTmp, float VectX, float VectY, float VectZ, float[]  VectRisTmp) {
		// Index 3 holds the real part; the vector becomes a pure quaternion with real part 0.
		float[] Up_Vector = new float[4]; // x Quaternion v{i,j,k}, real: 3, i=0,j=1,k=2, ecc...
		float[] Conj = new float[5];
		float[] VectRisTmp1 = new float[5];
		float[] VectRisTmp2 = new float[5];
	
		   //La rotazione avviene quindi per q*·v·q
	
		Conj[0] = -QuaternionTmp[0];
		Conj[1] = -QuaternionTmp[1];
		Conj[2] = -QuaternionTmp[2];
		Conj[3] = QuaternionTmp[3];
	
		Up_Vector[0]=VectX;
		Up_Vector[1]=VectY;
		Up_Vector[2]=VectZ;
		Up_Vector[3]=0;
	
		// Vect_Multiply(a, b) stores b*a, so these two calls yield q*v and then (q*v)*conj, that
		// is q·v·q̄.
		Vect_Multiply(Up_Vector,QuaternionTmp,VectRisTmp1);
		Vect_Multiply(Conj,VectRisTmp1,VectRisTmp2);
		ToAxisAndAngle(VectRisTmp2,VectRisTmp);
		
		return  VectRisTmp;
	}
	
	/**
	 * Hamilton product with the second argument on the left: result = Vect2Tmp * Vect1Tmp, real
	 * part in index 3. The temporary lets the output alias an input.
	 */
	public static void Vect_Multiply(float[] Vect1Tmp, float[] Vect2Tmp, float[] VectRisTmp) {
	 // Copia il prodotto tra i due Quaternioni nella risposta
	        float[] VectTmp = new float[5];
	
	             VectTmp[0] = ( Vect2Tmp[3] * Vect1Tmp[0] + Vect2Tmp[0] * Vect1Tmp[3] + Vect2Tmp[1] * Vect1Tmp[2] - Vect2Tmp[2] * Vect1Tmp[1]);
	             VectTmp[1] = ( Vect2Tmp[3] * Vect1Tmp[1] + Vect2Tmp[1] * Vect1Tmp[3] + Vect2Tmp[2] * Vect1Tmp[0] - Vect2Tmp[0] * Vect1Tmp[2]);
	             VectTmp[2] = ( Vect2Tmp[3] * Vect1Tmp[2] + Vect2Tmp[2] * Vect1Tmp[3] + Vect2Tmp[0] * Vect1Tmp[1] - Vect2Tmp[1] * Vect1Tmp[0]);
	             VectTmp[3] = ( Vect2Tmp[3] * Vect1Tmp[3] - Vect2Tmp[0] * Vect1Tmp[0] - Vect2Tmp[1] * Vect1Tmp[1] - Vect2Tmp[2] * Vect1Tmp[2]);
	
	             VectRisTmp[0] = VectTmp[0];
	             VectRisTmp[1] = VectTmp[1];
	             VectRisTmp[2] = VectTmp[2];
	             VectRisTmp[3] = VectTmp[3];
	        }
	
	public static void ToAxisAndAngle(float[] VectIn,  float[] VectOut) {
	    short i;
	    float s;

	    // For a pure vector rotated by a unit quaternion the real part is 0: acos gives π/2, the
	    // angle becomes π and s = sin(π/2) = 1, so components 0 to 2 come through unchanged.
	    VectOut[3] = (float) (2 * Math.acos(VectIn[3]));		
	    // Keeps s from being zero when the real part is 1.
	    if (VectOut[3] == 0) VectOut[3] = (float) 0.0001;

	    s=(float) Math.sin(VectOut[3] / 2);
	    
	    for(i=0; i<=2; i++){
                       VectOut[i] = VectIn[i] / s;
                   }
	}
	
	public static Quaternion Build_Rotate_Quaternion(Vector3Dim axis,double cos_angle) {
		   Quaternion functionReturnValue=new Quaternion();
		   double angle;
		   double sin_half_angle,cos_half_angle;
		   
		    // The Axis withc we want to rotate around must be a unit vector
		    if (cos_angle > 1) {
		        cos_angle = 1;
		    }
		    
		    if (cos_angle < -1) {
		        cos_angle = -1;
		    }
		    
		    // Example: cos_angle 0 gives angle π/2, so the real part and the axis scale are both
		    // cos(π/4) ≈ 0.7071.
		    angle = Math.acos(cos_angle);
		    sin_half_angle=Math.sin(angle / 2.0);
		    cos_half_angle=Math.cos(angle / 2.0);
		    VScalarMul(axis,sin_half_angle,functionReturnValue.Vect_part);  // This is now the appropriate rotation
		    functionReturnValue.Real_part = cos_half_angle;  // The cosine of the half angle
		    return functionReturnValue;
	}
	
	/**
	 * Hamilton product q1*q2: real = r1*r2 - v1·v2, vector = v1×v2 + v1*r2 + v2*r1. Order matters
	 * because the cross term changes sign when swapped.
	 */
	public static Quaternion  QQMul(Quaternion q1,Quaternion  q2){
	
	    Vector3Dim temp_v = new Vector3Dim();
	    Quaternion functionReturnValue = new Quaternion();
	
	    functionReturnValue.Real_part = q1.Real_part * q2.Real_part - VDot(q1.Vect_part,q2.Vect_part);
	    VCross(q1.Vect_part,q2.Vect_part,functionReturnValue.Vect_part);  
	    VScalarMul(q1.Vect_part,q2.Real_part,temp_v);
	    Vadd(temp_v,functionReturnValue.Vect_part,functionReturnValue.Vect_part);  
	    VScalarMul(q2.Vect_part,q1.Real_part,temp_v);
	    Vadd(temp_v,functionReturnValue.Vect_part,functionReturnValue.Vect_part);
	    return functionReturnValue;
	}
	
	/********************************************************
	Trova x e y dove si incrociano le due rette

	 Retta 1 X1, Y1, X2, Y2
	 Retta 2 X1, Y1, X2, Y2

	Equazione di primo grado -> y = mx + q

	ret X, Y punto di intersezione
	 ********************************************************/
	 public static Point PuntoTra2Rette (double X1R1, double Y1R1, double X2R1, double Y2R1,
				   		    		  double X1R2, double Y1R2, double X2R2, double Y2R2 ){
		
		// Example: (0,0)-(2,2) gives m1 1, q1 0; (0,2)-(2,0) gives m2 -1, q2 2; Xinc = (2-0)/(1+1)
		// = 1 and Yinc = 1.
		Point pointRet=new Point();
		//Variabili
		double m1, q1, m2, q2;
	
		//m1
		if (X2R1 - X1R1==0) m1=0;
		else m1 = ((Y2R1 - Y1R1) / (X2R1 - X1R1));
	
		//q1  y = mx + q -> (yp - (m * xp))
		q1 = Y1R1 - (m1 * X1R1);
	
		
			//m2
		if (X2R2 - X1R2==0) m2=0;
		else m2= ((Y2R2 - Y1R2) / (X2R2 - X1R2));
	
		//q2 y = mx + q -> (yp - (m * xp))
		q2 = Y1R2 - (m2 * X1R2);
	
		//Incrocio X
		//Questo serve per evitare la div per zero
		double Xinc, Yinc;
		// A vertical line gets slope 0 and the crossing uses its X with the other line's equation;
		// if both are vertical the first branch returns X2R1 and Y1R2.
		if (X2R1 - X1R1==0) {
			Xinc=X2R1;
			Yinc = (m2 * Xinc) + q2;
		}else if (X2R2 - X1R2==0){
			Xinc=X2R2;
			Yinc = (m1 * Xinc) + q1;
		}else {
			if (m1 - m2==0) {
				Xinc=X2R1;
				Yinc = (m1 * Xinc) + q1;	
			}else {
				Xinc = ((q2 - q1) / (m1 - m2));
				Yinc = (m1 * Xinc) + q1;
			}
		}
		pointRet.x = (float) Xinc;
		pointRet.y = (float) Yinc;
		return pointRet;
	} 
	 
		/********************************************
		//Data la retta per P1 e P2 e un punto di cui è nota la coordinata
		//indicata da CoordNota ("X", "Y" o "Z"), calcola le altre due coordinate
		//del punto sulla retta
		*********************************************/
		public static Vector3Dim CoordXZPuntoRetta3D (double P1X, double P1Y, double P1Z,
									    		  double P2X, double P2Y, double P2Z,
									   		 //PUNTO ASSOCIATO ALLA RETTA
									    		 double XPuntoNew, double YPuntoNew, double ZPuntoNew, String CoordNota) {
	
		    // Float parameter, so results lose precision past float range. Example: P1 (0,0,0), P2
		    // (10,20,30) and known X 5 give t 0.5, Y 10, Z 15.
		    float CoeffT;
		    Vector3Dim Vector3DimRet = new Vector3Dim();
		    if (CoordNota.compareToIgnoreCase("X")==0){
		    	// If P1 and P2 share the known coordinate the division gives infinity or NaN, and
		    	// so do the two computed coordinates.
		    	CoeffT = (float) ((XPuntoNew - P1X) / (P2X - P1X));
		    	YPuntoNew = P1Y + (CoeffT * (P2Y - P1Y));
		    	ZPuntoNew = P1Z + (CoeffT * (P2Z - P1Z));
		    }else if (CoordNota.compareToIgnoreCase("Y")==0){
		    	CoeffT = (float) ((YPuntoNew - P1Y) / (P2Y - P1Y));
		    	XPuntoNew = P1X + (CoeffT * (P2X - P1X));
		    	ZPuntoNew = P1Z + (CoeffT * (P2Z - P1Z));
		    }else if (CoordNota.compareToIgnoreCase("Z")==0){
		    	CoeffT = (float) ((ZPuntoNew - P1Z) / (P2Z - P1Z));
		    	XPuntoNew = P1X + (CoeffT * (P2X - P1X));
		    	YPuntoNew = P1Y + (CoeffT * (P2Y - P1Y));
		    }	    
		    // An unmatched CoordNota returns the three input coordinates unchanged.
		    Vector3DimRet.x=XPuntoNew;
		    Vector3DimRet.y=YPuntoNew;
		    Vector3DimRet.Z=ZPuntoNew;
		    return Vector3DimRet;
		
		}
		
		/********************************************
		//Controlla se un punto cade all'intenro di un segmento di retta
		*******************************************/
		public static boolean PuntoSuSegmento(	double P1X, double P1Y, double P1Z,
									    		  double P2X, double P2Y, double P2Z,
									   		 //PUNTO DA VERIFICARE
									    		 double PCheckX, double PCheckY, double PCheckZ)
		{
			// True only when the point is strictly nearer than the segment length to both ends.
			// Example: length 10 with distances 4 and 6 gives true; 12 from P1 gives false; an
			// endpoint itself gives false.
			boolean functionReturnValue=false;
			if (DistanzaTra2Punti_3D(P1X, P1Y, P1Z, P2X, P2Y, P2Z) > DistanzaTra2Punti_3D(P1X, P1Y, P1Z, PCheckX, PCheckY, PCheckZ))
				   if (DistanzaTra2Punti_3D(P1X, P1Y, P1Z, P2X, P2Y, P2Z) > DistanzaTra2Punti_3D(P2X, P2Y, P2Z,PCheckX, PCheckY, PCheckZ)) functionReturnValue=true;
			return functionReturnValue;
		}

	
}
