package com.rendatix.android.masterdesign;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Prj
{
	public static List<VectEleComp_Def> VectEleComp_List=new ArrayList<VectEleComp_Def>();
	public static VectEleComp_Def VectEleComp_ins=new VectEleComp_Def();


	/**
	 * Rebuilds VectEleComp_List in place, ordered by Parete, then Y, X and Z.
	 */
	public static void VectEleComp_Sort_XYZ()  // riordina lista per parete, Y, X, Z
	{
		List<String>	 sortList=new ArrayList<String>();
		String ele;
		int index=0;
		for(VectEleComp_Def VectEleCompI:VectEleComp_List){
			index++;
			// Each key field has a fixed width so that string order equals numeric order: 3 digits
			// for Parete, then 7 each for Y, X and Z. The offsets keep values positive, so rounded
			// coordinates between -1000000 and 7999999 keep 7 digits, and the whole key is 31
			// characters long.
			ele=String.valueOf(VectEleCompI.Parete+800);
			ele= ele+String.valueOf(Math.round(VectEleCompI.OrigineY)+2000000);
			ele= ele+String.valueOf(Math.round(VectEleCompI.OrigineX)+2000000);
			ele= ele+String.valueOf(Math.round(VectEleCompI.OrigineZ)+2000000);
			// The original position breaks ties, so elements at the same wall and coordinates keep
			// their relative order.
			ele= ele+String.valueOf(1000000+index);
			sortList.add(ele);
		}
		Collections.sort(sortList);
		List<VectEleComp_Def> VectEleComp_ListTMP=new ArrayList<VectEleComp_Def>();
		// le ultime cifre della chiave contengono l'indice originale
		for(String s:sortList){
			// Characters 26 to 30 are the last five digits of 1000000+index, which is the 1-based
			// original position. For example, index 5 gives "1000005", which reads back as 5. This
			// only holds while there are at most 99999 elements.
			VectEleComp_ListTMP.add(VectEleComp(Integer.parseInt(s.subSequence(26, 31).toString())));
		}

		// The list is cleared and refilled rather than replaced, so code holding a reference to
		// VectEleComp_List sees the new order.
		VectEleComp_List.clear();
		for(VectEleComp_Def VectEleCompI:VectEleComp_ListTMP) {
			VectEleComp_List.add(VectEleCompI);
		}
	}


	public static void VectEleComp_Calc_posXZ_da_posPixel(VectEleComp_Def VectEleCompI,Point pointSelect)
	{
		VectEleCompI.OrigineX=Wall.conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX,(pointSelect.x-MD_main.drawView.DrawView_TraslX));
		VectEleCompI.OrigineZ=Wall.conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY,(pointSelect.y-MD_main.drawView.DrawView_TraslY));

		// Parete is 1-based. Any value outside 1..Pareti_NTot leaves the coordinates absolute in
		// the plan.
		if(VectEleCompI.Parete>0 && VectEleCompI.Parete<=Wall.Pareti_NTot){
			VectEleCompI.OrigineX-=Wall.Pareti_List.get(VectEleCompI.Parete-1).startX;
			VectEleCompI.OrigineZ-=Wall.Pareti_List.get(VectEleCompI.Parete-1).startZ;
			PointPol puntoPolI=Wall.CoordCartAPol(VectEleCompI.OrigineX,VectEleCompI.OrigineZ);
			// Rotating by minus the wall angle after subtracting the wall start gives coordinates
			// along the wall. VectEleComp_Calc_posXZ_da_posMm applies the inverse.
			PointCart puntoCartI=Wall.CoordPolACart(puntoPolI.lunghezza,puntoPolI.angolo-Wall.Pareti(VectEleCompI.Parete).AngoloAsseX);
			VectEleCompI.OrigineX=Math.round(puntoCartI.x);
			VectEleCompI.OrigineZ=Math.round(puntoCartI.y);
			// A rounded Z from -9 to 9 snaps to 0, which puts a point picked near the wall onto
			// its line.
			if(VectEleCompI.OrigineZ>-10 && VectEleCompI.OrigineZ<10) {
				VectEleCompI.OrigineZ = 0;
			}
		}
		// This rounds the plan coordinates too when no wall applies.
		VectEleCompI.OrigineX=Math.round(VectEleCompI.OrigineX);
		VectEleCompI.OrigineZ=Math.round(VectEleCompI.OrigineZ);

	}

	public static void VectEleComp_Calc_posXY_da_posPixel(VectEleComp_Def VectEleCompI,Point pointSelect)
	{
		VectEleCompI.OrigineX=Wall.conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX,(pointSelect.x-MD_main.drawView.DrawView_TraslX));
		VectEleCompI.OrigineY=Wall.conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY,(pointSelect.y-MD_main.drawView.DrawView_TraslY));
		VectEleCompI.OrigineX=Math.round(VectEleCompI.OrigineX);
		VectEleCompI.OrigineY=Math.round(VectEleCompI.OrigineY);
	}

	public static Point VectEleComp_Calc_posXZ_da_posMm(VectEleComp_Def VectEleCompI)
	{
		Point pointPosition=new Point();
		float posX=VectEleCompI.OrigineX;
		float posZ=VectEleCompI.OrigineZ;
		if(VectEleCompI.Parete>0 && VectEleCompI.Parete<=Wall.Pareti_NTot){
			PointPol puntoPolI=Wall.CoordCartAPol(posX,posZ);
			PointCart puntoCartI=Wall.CoordPolACart(puntoPolI.lunghezza,puntoPolI.angolo+Wall.Pareti(VectEleCompI.Parete).AngoloAsseX);
			posX=puntoCartI.x+Wall.Pareti(VectEleCompI.Parete).startX;
			posZ=puntoCartI.y+Wall.Pareti(VectEleCompI.Parete).startZ;
		}
		pointPosition.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posZ)+MD_main.drawView.DrawView_TraslY;
		pointPosition.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		return pointPosition;
	}


	public static Point VectEleComp_Calc_posXY_da_posMm(VectEleComp_Def VectEleCompI)
	{
		Point pointPosition=new Point();
		float posX=VectEleCompI.OrigineX;
		float posY=VectEleCompI.OrigineY;
		pointPosition.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posY)+MD_main.drawView.DrawView_TraslY;
		pointPosition.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		return pointPosition;
	}

	/**
	 * The results live in these static fields and are overwritten on every call, so read them
	 * right after calling VectEleComp_Calc_posPixel_da_posXZ.
	 */
	public static  float VectEleComp_Calc_posPixel_da_posXZ_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posXZ_posPixelY  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posXZ_rotazione  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posXZ_scala  = 1;
	public static  float VectEleComp_Calc_posPixel_da_posXZ_scalaX  = 1;
	public static  float VectEleComp_Calc_posPixel_da_posXZ_scalaY  = 1;
	public static  float VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY  = 0;

	public static void VectEleComp_Calc_posPixel_da_posXZ(VectEleComp_Def VectEleCompI)
	{
		float posX=VectEleCompI.OrigineX;
		float posZ=VectEleCompI.OrigineZ;
		float posRelX=-VectEleCompI.Box.PosX_Rel;
		float posRelZ=-VectEleCompI.Box.PosZ_Rel;

		// Pixels per millimetre, measured on the nominal X size. When that is 0, the nominal Z
		// size is used instead.
		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXZ_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleZ)/VectEleCompI.DimNominaleZ;
		else
			VectEleComp_Calc_posPixel_da_posXZ_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleX)/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXZ_scalaX=VectEleComp_Calc_posPixel_da_posXZ_scala;
		else
			VectEleComp_Calc_posPixel_da_posXZ_scalaX=VectEleComp_Calc_posPixel_da_posXZ_scala*VectEleCompI.Box.DimX/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleZ==0)
			VectEleComp_Calc_posPixel_da_posXZ_scalaY=VectEleComp_Calc_posPixel_da_posXZ_scala;
		else
			VectEleComp_Calc_posPixel_da_posXZ_scalaY=VectEleComp_Calc_posPixel_da_posXZ_scala*VectEleCompI.Box.DimZ/VectEleCompI.DimNominaleZ;

		VectEleComp_Calc_posPixel_da_posXZ_rotazione = VectEleCompI.Rotazione;


		if(VectEleCompI.Parete>0 && VectEleCompI.Parete<=Wall.Pareti_NTot){
			PointPol puntoPolI=Wall.CoordCartAPol(posX,posZ);
			PointCart puntoCartI=Wall.CoordPolACart(puntoPolI.lunghezza,puntoPolI.angolo+Wall.Pareti(VectEleCompI.Parete).AngoloAsseX);
			posX=puntoCartI.x+Wall.Pareti(VectEleCompI.Parete).startX;
			posZ=puntoCartI.y+Wall.Pareti(VectEleCompI.Parete).startZ;
			// On a wall, the drawn rotation includes the wall angle, because the element is turned
			// together with the wall's axes.
			VectEleComp_Calc_posPixel_da_posXZ_rotazione +=Wall.Pareti(VectEleCompI.Parete).AngoloAsseX;
		}

		VectEleComp_Calc_posPixel_da_posXZ_posPixelX = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		VectEleComp_Calc_posPixel_da_posXZ_posPixelY = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posZ)+MD_main.drawView.DrawView_TraslY;

		// conversione posRel
		VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX = Wall.conv_mm_to_px_X(0, posRelX);
		// The relative offset is negated and converted with a 0 axis shift, so it becomes a pixel
		// length with no screen translation.
		VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY = Wall.conv_mm_to_px_Y(0, posRelZ);
	}

	public static  float VectEleComp_Calc_posPixel_da_posXY_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posXY_posPixelY  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posXY_scala  = 1;
	public static  float VectEleComp_Calc_posPixel_da_posXY_scalaX  = 1;
	public static  float VectEleComp_Calc_posPixel_da_posXY_scalaY  = 1;
	public static  float VectEleComp_Calc_posPixel_da_posRelXY_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posRelXY_posPixelY  = 0;

	/**
	 * This is the XY counterpart without wall handling. It writes its results into the static
	 * fields above it.
	 */
	public static void VectEleComp_Calc_posPixel_da_posXY(VectEleComp_Def VectEleCompI)
	{
		float posX=VectEleCompI.OrigineX;
		float posY=VectEleCompI.OrigineY;
		float posRelX=-VectEleCompI.Box.PosX_Rel;
		float posRelY=-VectEleCompI.Box.PosY_Rel;

		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXY_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleY)/VectEleCompI.DimNominaleY;
		else
			VectEleComp_Calc_posPixel_da_posXY_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleX)/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXY_scalaX=VectEleComp_Calc_posPixel_da_posXY_scala;
		else
			VectEleComp_Calc_posPixel_da_posXY_scalaX=VectEleComp_Calc_posPixel_da_posXY_scala*VectEleCompI.Box.DimX/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleY==0)
			VectEleComp_Calc_posPixel_da_posXY_scalaY=VectEleComp_Calc_posPixel_da_posXY_scala;
		else
			VectEleComp_Calc_posPixel_da_posXY_scalaY=VectEleComp_Calc_posPixel_da_posXY_scala*VectEleCompI.Box.DimY/VectEleCompI.DimNominaleY;

		VectEleComp_Calc_posPixel_da_posXY_posPixelX = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		VectEleComp_Calc_posPixel_da_posXY_posPixelY = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posY)+MD_main.drawView.DrawView_TraslY;
		// conversione posRel
		VectEleComp_Calc_posPixel_da_posRelXY_posPixelX = Wall.conv_mm_to_px_X(0, posRelX);
		VectEleComp_Calc_posPixel_da_posRelXY_posPixelY = Wall.conv_mm_to_px_Y(0, posRelY);
	}




	public static float EleCamera_Calc_posPixel_da_posXZ_LocX=0;
	public static float EleCamera_Calc_posPixel_da_posXZ_LocZ=0;
	public static float EleCamera_Calc_posPixel_da_posXZ_FocusX=0;
	public static float EleCamera_Calc_posPixel_da_posXZ_FocusZ=0;
	public static float EleCamera_Calc_posPixel_da_posXZ_FocusT1X=0;
	public static float EleCamera_Calc_posPixel_da_posXZ_FocusT1Z=0;
	public static float EleCamera_Calc_posPixel_da_posXZ_FocusT2X=0;
	public static float EleCamera_Calc_posPixel_da_posXZ_FocusT2Z=0;

	/**
	 * Converts the camera position and focus to pixels and computes the two edges of the field of
	 * view. The results are stored in the static fields above.
	 */
	public static void EleCamera_Calc_posPixel_da_posXZ(EleCamera_Def EleCameraI)
	{
		// Loc
		EleCamera_Calc_posPixel_da_posXZ_LocX=Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, EleCameraI.LocX)+MD_main.drawView.DrawView_TraslX;
		EleCamera_Calc_posPixel_da_posXZ_LocZ=Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, EleCameraI.LocZ)+MD_main.drawView.DrawView_TraslY;
		// Focus
		EleCamera_Calc_posPixel_da_posXZ_FocusX=Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, EleCameraI.FocusX)+MD_main.drawView.DrawView_TraslX;
		EleCamera_Calc_posPixel_da_posXZ_FocusZ=Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, EleCameraI.FocusZ)+MD_main.drawView.DrawView_TraslY;

		PointCart pFocusR=new PointCart();
		pFocusR.x=EleCamera_Calc_posPixel_da_posXZ_FocusX-EleCamera_Calc_posPixel_da_posXZ_LocX;
		pFocusR.y=EleCamera_Calc_posPixel_da_posXZ_FocusZ-EleCamera_Calc_posPixel_da_posXZ_LocZ;
		PointPol pFocusRP=Wall.CoordCartAPol(pFocusR.x,pFocusR.y);

		// estremi del campo visivo: direzione focus -/+ meta' del fov
		PointCart pFocusRT1=Wall.CoordPolACart(pFocusRP.lunghezza,pFocusRP.angolo-EleCameraI.Fov/2);
		// Both edges keep the focus distance as their length and are anchored at Loc, so they end
		// at the same distance as the focus.
		PointCart pFocusRT2=Wall.CoordPolACart(pFocusRP.lunghezza,pFocusRP.angolo+EleCameraI.Fov/2);

		EleCamera_Calc_posPixel_da_posXZ_FocusT1X=pFocusRT1.x+EleCamera_Calc_posPixel_da_posXZ_LocX;
		EleCamera_Calc_posPixel_da_posXZ_FocusT1Z=pFocusRT1.y+EleCamera_Calc_posPixel_da_posXZ_LocZ;
		EleCamera_Calc_posPixel_da_posXZ_FocusT2X=pFocusRT2.x+EleCamera_Calc_posPixel_da_posXZ_LocX;
		EleCamera_Calc_posPixel_da_posXZ_FocusT2Z=pFocusRT2.y+EleCamera_Calc_posPixel_da_posXZ_LocZ;
	}


}
