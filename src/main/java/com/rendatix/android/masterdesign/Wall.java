/*
 * Static helpers behind the wall drawing view, covering four areas. The first is the ordered wall
 * list, addressed by 1-based wall number. The second is plane geometry: right triangles, circles
 * through points, line crossings, polar and Cartesian conversion, and rotation. The third is the
 * mm↔pixel conversions built on the scale, zoom, axis offset and pan held by MD_main.drawView.
 * Touch handling passes a point through the PointCheck* snaps (grid, rounded length, previous
 * point, wall ends, element corners) and the *CheckPassOver hit tests, which branch on
 * DrawView.Vista_Attuale for plan or front view and mostly edit the passed Point in place.
 * Progetto_Ridisegna rebuilds the transform for the current view and then repositions the
 * selection marker, so conversions match only the last rebuild, while wall delete and swap also
 * renumber the walls referenced by elements in Prj.
 */
package com.rendatix.android.masterdesign;

import android.app.AlertDialog;
import android.content.Context;
import android.util.FloatMath;

import java.util.ArrayList;
import java.util.List;

//DEFINIZIONE PARETI
public class Wall {

    /**
     * Pi to the digits written, used for every degree–radian conversion in this class.
     */
    static final double PI = 3.14159265358979;
    /**
     * Walls in order: wall number n (1-based, as used by Pareti and by each element's Parete
     * field) lives at list index n − 1.
     */
    public static List<PareteDef> Pareti_List = new ArrayList<>();
    /**
     * Wall count used as the loop bound instead of Pareti_List.size(); it has to match the list
     * size, otherwise Pareti(i) throws or walls are skipped. Parete_Cancella and Pareti_Cancella
     * update both together.
     */
    public static int Pareti_NTot = 0;
    /**
     * 1-based number of the wall shown in front view and used by the snap and hit tests;
     * Pareti_Cancella sets it to 0, after which Pareti(Parete_Attuale) throws until it is set
     * again.
     */
    public static int Parete_Attuale = 1;
    public static int NumPareteSelezionata;
    public static boolean RidefinizioneParete;
    public static boolean PointCheckSnapElemento_Trovato = false;
    /**
     * Fixed 99-slot array filled with empty records by init; Pareti_to_Vett_Pareti writes from
     * slot 1 upward, so slot 0 is not written there.
     */
    public static Def_Pareti[] Vett_Pareti = new Def_Pareti[99];
    /**
     * Count of used Vett_Pareti slots, which is also the highest index written, since filling
     * starts at 1.
     */
    public static short Vett_Pareti_NTot = 0;
    public static short MetodoRilevamento = 1;
    public static boolean DISTO_Collegato = false;
    public static String DISTO_COM = "";
    public static boolean Master_Design_Attivo = false;
    /**
     * Set on each Arc_CentroCerchio call: true when the two points are farther apart than the
     * diameter and no centre exists.
     */
    public static boolean Arc_CentroCerchio_Errore_CentroNonTrovato = false;
    /**
     * Second output of Arc_CentroCerchio3Punti: radius of the last circle computed, 0 for
     * collinear points; read it right after the call, before another call overwrites it.
     */
    public static float Arc_CentroCerchio3Punti_Raggio = 0f;
    public static boolean DISTO_StopRicezione;
    public static boolean DISTO_RicezioneAttiva;
    public static boolean DISTO_AutoBTmis;
    public static String System_Sep_Decimali;
    public static String System_Sep_Migliaia;

    public static void init() {
        // Must run before Pareti_to_Vett_Pareti, which writes into the slots' fields and would
        // otherwise reach null array entries.
        for (int i = 0; i < Vett_Pareti.length; i++) { //inizializzo l'array di classi
            Vett_Pareti[i] = new Def_Pareti();
        }
    }

    public static PareteDef Pareti(int index) {
        // Turns the 1-based wall number into a list index; 0, negative numbers or numbers above
        // the list size throw IndexOutOfBoundsException.
        return Pareti_List.get(index - 1);
    }

    public static float ValNum(Object Valore) {
        // Parses the trimmed toString text, so any object whose text is a number works;
        // Float.parseFloat expects a dot as decimal separator and throws NumberFormatException
        // otherwise, and a null argument throws NullPointerException.
        return Float.parseFloat(Valore.toString().trim());
    }

    public static String Sys_Sep_Mig() {
        // The value comes from the literal on every call and is also stored in the static field;
        // it is not read from system settings.
        System_Sep_Migliaia = ".";
        return System_Sep_Migliaia;
    }

    public static String Sys_Sep_Dec() {
        // Same pattern as Sys_Sep_Mig: the literal is stored in the static field and returned on
        // every call.
        System_Sep_Decimali = ",";
        return System_Sep_Decimali;
    }

    public static String SostOccorrenze(String NellaVar, String IlCar, String ConIlCar, int NoDistinguereLeMaiuscole) {
        // IlCar goes to String.replaceAll, so it is read as a regular expression: '.' matches any
        // character, and '$' or a backslash in ConIlCar have special meaning in the replacement.
        return NellaVar.replaceAll(IlCar, ConIlCar);
    }

    /**
     * Flattened wall record produced by Pareti_to_Vett_Pareti: X1/Z1 start, X2/Z2 end, X3/Z3 the
     * end of the following wall for the merged first entry and equal to X2/Z2 for the others.
     */
    public static class Def_Pareti {
        public float LungParete = 0f;
        public float LungPareteSuccessiva = 0f;
        public float Diagonale = 0f;
        public float Angolo = 0f;
        public float AngolazioneAsseX = 0f;
        public float X1 = 0f;
        public float Z1 = 0f;
        public float X2 = 0f;
        public float Z2 = 0f;
        public float X3 = 0f;
        public float Z3 = 0f;
        public int Ambiente = 0;
        public String DesAmbiente = "";
        public float AltezzaParete = 0f;
    }

    public static void MsgBoxOk(Context context, String Titolo, String Messaggio) {
        // The positive button has a null listener, so it only dismisses the dialog; show is called
        // here, so the context must be able to host a window, such as an Activity, and the call
        // belongs on the UI thread.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(Titolo).setMessage(Messaggio).setPositiveButton(context.getResources().getText(R.string.ok), null).show();
    }

    //Restituisce l'altezza di un triangolo con i 3 lati.
    public static double Triangle_Altezza(float Dim_Lato1, float Dim_Lato2, float Dim_Lato3) {
        double Altezza = 0.0;
        // Heron's formula: with semi-perimeter s the area is sqrt(s(s−a)(s−b)(s−c)) and the height
        // onto side 1 is 2·area/side1. Example 3, 4, 5: s = 6, product 36, area 6, height 12/3 =
        // 4.
        float SemiPTr = (Dim_Lato1 + Dim_Lato2 + Dim_Lato3) / 2;
        // Only a positive product describes a real triangle; sides that break the triangle
        // inequality or lie on a line leave the height at 0. A zero first side can never give a
        // positive product, so the division never sees zero.
        if (SemiPTr * (SemiPTr - Dim_Lato1) * (SemiPTr - Dim_Lato2) * (SemiPTr - Dim_Lato3) > 0) {
            Altezza = 2 * Math.sqrt(SemiPTr * (SemiPTr - Dim_Lato1) * (SemiPTr - Dim_Lato2) * (SemiPTr - Dim_Lato3)) / Dim_Lato1;
        }
        return Altezza;
    }

    /**
     * Solves a right triangle from any two known values, angles in degrees. Alfa is the angle
     * between leg A and hypotenuse C (A = C·cos alfa) and beta = 90° − alfa. Non-positive
     * arguments count as unknown, and the pairs are tried in the order written, so the first
     * matching pair wins and extra inputs are ignored. Example C = 10, alfa = 30: A ≈ 8.660, B =
     * 5, beta = 60.
     */
    public static TriangoloRettangolo Triangle_Solve(double CatetoA, double CatetoB, double IpotenusaC, double AngoloA_C, double AngoloB_C) {
        double ATmp, BTmp, CTmp, alfaTmp, betaTmp;
        // Angles are turned into radians here and back into degrees inside each branch; the > 0
        // tests are unaffected because the factor is positive.
        AngoloA_C = AngoloA_C * (PI / 180);
        AngoloB_C = AngoloB_C * (PI / 180);
        if ((AngoloA_C > 0) && (IpotenusaC > 0)) {//ALFA + IPOTENUSA
            ATmp = IpotenusaC * Math.cos(AngoloA_C);
            BTmp = IpotenusaC * Math.sin(AngoloA_C);
            CTmp = IpotenusaC;
            alfaTmp = AngoloA_C;
            betaTmp = PI / 2 - AngoloA_C;
            AngoloB_C = betaTmp * (180 / PI);
            AngoloA_C = alfaTmp * (180 / PI);
        } else if ((AngoloB_C > 0) && (IpotenusaC > 0)) {//BETA + IPOTENUSA
            ATmp = IpotenusaC * Math.sin(AngoloB_C);
            BTmp = IpotenusaC * Math.cos(AngoloB_C);
            CTmp = IpotenusaC;
            alfaTmp = PI / 2 - AngoloB_C;
            betaTmp = AngoloB_C;
            AngoloB_C = betaTmp * (180 / PI);
            AngoloA_C = alfaTmp * (180 / PI);
        } else if ((AngoloA_C > 0) && (CatetoA > 0)) {//ALFA + CATETO A
            ATmp = CatetoA;
            CTmp = (1 * CatetoA / Math.cos(AngoloA_C));
            BTmp = CatetoA * Math.tan(AngoloA_C);
            alfaTmp = AngoloA_C;
            betaTmp = PI / 2 - AngoloA_C;
            AngoloB_C = betaTmp * (180 / PI);
            AngoloA_C = alfaTmp * (180 / PI);
        } else if ((AngoloB_C > 0) && (CatetoA > 0)) {//BETA + CATETO A
            ATmp = CatetoA;
            CTmp = (1 * CatetoA / Math.sin(AngoloB_C));
            BTmp = CatetoA * (1 / Math.tan(AngoloB_C));
            alfaTmp = PI / 2 - AngoloB_C;
            betaTmp = AngoloB_C;
            AngoloB_C = betaTmp * (180 / PI);
            AngoloA_C = alfaTmp * (180 / PI);
        } else if ((AngoloB_C > 0) && (CatetoB > 0)) {//BETA + CATETO B
            BTmp = CatetoB;
            CTmp = (1 * CatetoB / Math.cos(AngoloB_C));
            ATmp = CatetoB * Math.tan(AngoloB_C);
            alfaTmp = PI / 2 - AngoloB_C;
            betaTmp = AngoloB_C;
            AngoloB_C = betaTmp * (180 / PI);
            AngoloA_C = alfaTmp * (180 / PI);
        } else if ((AngoloA_C > 0) && (CatetoB > 0)) {//ALFA + CATETO B
            BTmp = CatetoB;
            CTmp = (1 * CatetoB / Math.sin(AngoloA_C));
            ATmp = CatetoB * (1 / Math.tan(AngoloA_C));
            alfaTmp = AngoloA_C;
            betaTmp = PI / 2 - AngoloA_C;
            AngoloB_C = betaTmp * (180 / PI);
            AngoloA_C = alfaTmp * (180 / PI);
        } else if ((CatetoA > 0) && (CatetoB > 0)) {//CATETO A + CATETO B
            ATmp = CatetoA;
            BTmp = CatetoB;
            CTmp = Math.sqrt(CatetoB * CatetoB + CatetoA * CatetoA);
            // atan(x / sqrt(1 − x²)) equals arcsin(x), so alfa = arcsin(B/C). Example A = 3, B =
            // 4: C = 5, alfa = asin(0.8) ≈ 53.13°, beta = asin(0.6) ≈ 36.87°.
            alfaTmp = Math.atan((CatetoB / CTmp) / Math.sqrt(-(CatetoB / CTmp) * (CatetoB / CTmp) + 1));
            AngoloA_C = alfaTmp * (180 / PI);
            betaTmp = Math.atan((CatetoA / CTmp) / Math.sqrt(-(CatetoA / CTmp) * (CatetoA / CTmp) + 1));
            AngoloB_C = betaTmp * (180 / PI);
        } else if ((CatetoA > 0) && (IpotenusaC > 0)) {//CATETO A + IPOTENUSA
            ATmp = CatetoA;
            CTmp = IpotenusaC;
            // When the given leg is longer than the hypotenuse the square root gets a negative
            // argument, so B and the angles derived from it become NaN.
            BTmp = Math.sqrt(IpotenusaC * IpotenusaC - CatetoA * CatetoA);
            alfaTmp = Math.atan((BTmp / CTmp) / Math.sqrt(-(BTmp / CTmp) * (BTmp / CTmp) + 1));
            AngoloA_C = alfaTmp * (180 / PI);
            betaTmp = Math.atan((CatetoA / CTmp) / Math.sqrt(-(CatetoA / CTmp) * (CatetoA / CTmp) + 1));
            AngoloB_C = betaTmp * (180 / PI);
        } else if ((CatetoB > 0) && (IpotenusaC > 0)) {//CATETO B + IPOTENUSA
            BTmp = CatetoB;
            CTmp = IpotenusaC;
            ATmp = Math.sqrt(IpotenusaC * IpotenusaC - CatetoB * CatetoB);
            alfaTmp = Math.atan((CatetoB / CTmp) / Math.sqrt(-(CatetoB / CTmp) * (CatetoB / CTmp) + 1));
            AngoloA_C = alfaTmp * (180 / PI);
            betaTmp = Math.atan((ATmp / CTmp) / Math.sqrt(-(ATmp / CTmp) * (ATmp / CTmp) + 1));
            AngoloB_C = betaTmp * (180 / PI);
        } else {
            ATmp = 0.0;
            BTmp = 0.0;
            CTmp = 0.0;
            alfaTmp = 0.0;
            betaTmp = 0.0;
            AngoloA_C = 0.0;
            AngoloB_C = 0.0;
        }
        // Lengths are those of the chosen branch; both angles are returned in degrees.
        TriangoloRettangolo TriangoloNew = new TriangoloRettangolo();
        TriangoloNew.CatetoA = ATmp;
        TriangoloNew.CatetoB = BTmp;
        TriangoloNew.IpotenusaC = CTmp;
        TriangoloNew.AngoloA_C = AngoloA_C;
        TriangoloNew.AngoloB_C = AngoloB_C;
        return TriangoloNew;
    }

    //ritorna il punto sulla retta da P1 verso P2 posto a distanza Distanza da P1
    public static Point PuntosuRettaADistazaDaPrimo(float P1X, float P1Y, float P2X, float P2Y, float Distanza) {
        float AlfaTGTMP, AlfaA, NewPx, NewPy, PPolare;
        // Direction of P1→P2 as an angle; vertical and horizontal cases come first so the slope is
        // never divided by zero. If P1 and P2 coincide, the vertical branch picks −90°, so the
        // result lies Distanza below P1.
        if (P2X == P1X) {
            if (P2Y > P1Y) {
                AlfaA = (float) (PI / 2);
            } else {
                AlfaA = (float) (-PI / 2);
            }
        } else if (P2Y == P1Y) {
            if (P2X > P1X) {
                AlfaA = 0;
            } else {
                AlfaA = (float) PI;
            }
        } else {
            // atan of the slope only spans −90°..90°, so π is added when P2 lies to the left,
            // rising or falling. Example P1(0,0), P2(−3,4): slope −4/3, angle π + atan(−4/3) ≈
            // 126.87°; with Distanza 10 the point before rounding is (−6, 8).
            AlfaTGTMP = (P2Y - P1Y) / (P2X - P1X);
            if ((P2Y > P1Y) & (AlfaTGTMP < 0)) {
                AlfaA = (float) (PI + Math.atan(AlfaTGTMP));
            } else if ((P2X < P1X) & (P2Y < P1Y)) {
                AlfaA = (float) (PI + Math.atan(AlfaTGTMP));
            } else {
                AlfaA = (float) Math.atan(AlfaTGTMP);
            }
        }
        PPolare = Distanza;
        // Polar offset from P1; a negative Distanza places the point on the opposite side of P1.
        NewPx = (float) (PPolare * Math.cos(AlfaA) + P1X);
        NewPy = (float) (PPolare * Math.sin(AlfaA) + P1Y);

        //approssimazione
        NewPx = (float) Approssima(NewPx);
        // Both coordinates pass through Approssima, so each keeps at most 3 decimals; see there
        // for how the rounding works on a given value.
        NewPy = (float) Approssima(NewPy);

        Point NewPoint = new Point();
        NewPoint.x = NewPx;
        NewPoint.y = NewPy;

        return NewPoint;
    }

    /**
     * The float overload forwards here. The returned point's coordinates are set only when a
     * centre exists, so check Arc_CentroCerchio_Errore_CentroNonTrovato before using them.
     */
    public static Point Arc_CentroCerchio(double Ax, double Ay, double Bx, double By, double Raggio, short NSoluzione) {
        //Calcola il centro di un cerchio di raggio Raggio passante per i punti A e B.
        //Le soluzioni sono due, simmetriche rispetto alla retta AB: NSoluzione sceglie quale restituire.
        //Il centro sta sull'asse del segmento AB (y = m*x + q); sostituendo nell'equazione del cerchio
        //(x-Ax)^2 + (y-Ay)^2 = R^2 si ottiene A*x^2 + 2*B*x + C = 0, da cui x = (-B +/- sqrt(B^2 - A*C))/A

        double m, q, k, x1, x2, sol, A, B, C, x, y, DeltaX, DeltaY;
        Point retPoint = new Point();

        //CONTROLLO VALIDITA'
        Arc_CentroCerchio_Errore_CentroNonTrovato = false;
        // A chord longer than the diameter has no circle; a chord exactly equal to it passes this
        // test and gives a centre at the chord midpoint, up to rounding.
        if (Math.sqrt(Math.pow((Ax - Bx), 2) + Math.pow((Ay - By), 2)) > 2 * Raggio) {
            Arc_CentroCerchio_Errore_CentroNonTrovato = true;
        } else {

            // Horizontal chord: the bisector is vertical, which has no slope, so the centre is
            // found directly. Example A(0,0), B(6,0), R = 5: x = 3, half-chord 3, offset sqrt(25 −
            // 9) = 4, so y = 4 for NSoluzione 0 and −4 otherwise.
            if ((Ay - By) == 0) {
                DeltaX = Bx - Ax;
                x = (Ax + Bx) / 2;
                if (NSoluzione == 0) {
                    y = Ay + Math.sqrt(Math.pow(Raggio, 2) - Math.pow((DeltaX / 2), 2));//SOLUZIONE A NORD
                } else {
                    y = Ay - Math.sqrt(Math.pow(Raggio, 2) - Math.pow((DeltaX / 2), 2));//SOLUZIONE A SUD
                }
            } else {
                DeltaX = Bx - Ax;
                DeltaY = Ay - By;
                // q and m describe the bisector y = m·x + q, obtained by equating distances to A
                // and B; k = q − Ay shifts it so it can be put into the circle about A. Example
                // A(0,0), B(0,6), R = 5: m = 0, q = 3, k = 3, A = 1, B = 0, C = −16, roots ±4.
                q = (Math.pow(Ax, 2) + Math.pow(Ay, 2) - Math.pow(Bx, 2) - Math.pow(By, 2)) / (2 * (Ay - By));
                m = DeltaX / DeltaY;
                k = q - Ay;

                A = Math.pow(m, 2) + 1;
                B = m * k - Ax;
                C = Math.pow(Ax, 2) + Math.pow(k, 2) - Math.pow(Raggio, 2);

                x1 = (-B + Math.sqrt(Math.pow(B, 2) - A * C)) / A;
                x2 = (-B - Math.sqrt(Math.pow(B, 2) - A * C)) / A;

                // A = m² + 1 is positive, so x2 ≤ x1 and NSoluzione 0 picks the centre with the
                // smaller x; in the example above that is (−4, 3), and any other value gives (4,
                // 3).
                if (NSoluzione == 0) {
                    sol = x2;
                } else {
                    sol = x1;
                }
                x = sol;

                y = m * x + q;
            }
            retPoint.x = (float) x;
            retPoint.y = (float) y;
        }
        return retPoint;
    }

    public static Point Arc_CentroCerchio(float Ax, float Ay, float Bx, float By, float Raggio, short NSoluzione) {
        // Widens the float arguments and returns the same result; the error flag is set the same
        // way.
        return Arc_CentroCerchio((double) Ax, (double) Ay, (double) Bx, (double) By, (double) Raggio, NSoluzione);
    }

    public static Point Arc_CentroCerchio3Punti(double Ax, double Ay, double Bx, double By, double cx, double cy) {
        //Centro del cerchio per 3 punti: intersezione degli assi dei segmenti AB e BC
        Point retPoint = new Point();
        double Raggio;
        // M is the midpoint of AB and n the midpoint of BC. Each bisector is given by its midpoint
        // plus a helper point from PuntoRettaPerpendicolare, 500 units away along X, or along Y
        // when the segment is horizontal.
        double Mx = Ax + ((Bx - Ax) / 2);
        double My = Ay + ((By - Ay) / 2);
        double nX = +(cx - Bx) / 2 + Bx;
        double nY = +(cy - By) / 2 + By;

        Point Mp = new Point();
        Mp = PuntoRettaPerpendicolare(Ax, Ay, Mx, My, 500);
        double Mpx = Mp.x;
        double Mpy = Mp.y;
        Point Np = new Point();
        Np = PuntoRettaPerpendicolare(Bx, By, nX, nY, 500);
        double Npx = Np.x;
        double Npy = Np.y;

        Point Centro = new Point();
        // The centre is the crossing of the two bisectors. Example A(0,0), B(4,0), C(4,4): M(2,0)
        // with helper (2,500), n(4,2) with helper (504,2); the crossing is (2,2) and the radius
        // sqrt(8) ≈ 2.83.
        Centro = PuntoTra2Rette(Mx, My, Mpx, Mpy, nX, nY, Npx, Npy);
        double CentroX = Centro.x;
        double CentroY = Centro.y;
        // The radius is measured to A. The collinear test compares float products exactly, so
        // nearly collinear points still get a centre far away with a large radius, and the centre
        // returned is whatever PuntoTra2Rette produced.
        Raggio = DistanzaTra2Punti(CentroX, CentroY, Ax, Ay);
        // Three points on one line have no circle: radius 0.
        if ((Bx - Ax) * (cy - Ay) == (By - Ay) * (cx - Ax)) Raggio = 0;

        retPoint.x = (float) CentroX;
        retPoint.y = (float) CentroY;

        // Only the centre is returned, so the radius goes back through this static field.
        Arc_CentroCerchio3Punti_Raggio = (float) Raggio;

        return retPoint;
    }

    public static Point Arc_CentroCerchio3Punti(Point p1, Point p2, Point p3) {
        // Overload for Point arguments; same outputs and same static side effect.
        return Arc_CentroCerchio3Punti(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }

    public static Point PuntoRettaPerpendicolare(double P1X, double P1Y, double P2X, double P2Y, double DistanzaX) {
        //Restituisce un punto della retta perpendicolare a P1-P2 passante per P2, spostato di DistanzaX lungo X
        Point retPoint = new Point();
        double m, NewPx, NewPy;
        double MrettaPerp;
        //CASO VERTICALE
        if (Math.round(P2X - P1X) == 0) {
            NewPx = P2X + DistanzaX;
            NewPy = P2Y;
        } else {
            m = (P2Y - P1Y) / (P2X - P1X);
            //CASO ORIZZONTALE
            if (m == 0) {
                // The perpendicular is vertical, so the point is moved along Y instead.
                NewPx = P2X;
                NewPy = P2Y + DistanzaX;
            } else {
                //CASO GENERICO
                MrettaPerp = -1 / m;
                //y - y1 = m · (x - x1)
                NewPx = P2X + DistanzaX;
                // The perpendicular slope is the negative reciprocal; the point moves DistanzaX
                // along X and the matching amount along Y. Example P1(0,0), P2(2,2), DistanzaX
                // 500: m = 1, slope −1, point (502, −498).
                NewPy = P2Y + MrettaPerp * (NewPx - P2X);
            }
        }

        retPoint.x = (float) NewPx;
        retPoint.y = (float) NewPy;

        return retPoint;
    }

    public static Point PuntoTra2Rette(double X1R1, double Y1R1, double X2R1, double Y2R1, double X1R2, double Y1R2, double X2R2, double Y2R2) {
        //Punto di intersezione tra la retta R1 (per X1R1,Y1R1 e X2R1,Y2R1) e la retta R2 (per X1R2,Y1R2 e X2R2,Y2R2)
        //y=mx+q
        Point retPoint = new Point();
        double mR1, mR2, qR1, qR2, Xinc, Yinc;

        //Coefficiente angolare (m) e intercetta (q) della prima retta
        if ((X2R1 - X1R1) == 0) {
            // A vertical line has no slope; it gets m = 0 and q = its Y only as placeholders, and
            // the crossing step below uses its X instead.
            mR1 = 0;
        } else {
            mR1 = (Y2R1 - Y1R1) / (X2R1 - X1R1);
        }
        qR1 = Y1R1 - mR1 * X1R1;

        //Coefficiente angolare (m) e intercetta (q) della seconda retta
        if ((X2R2 - X1R2) == 0) {
            mR2 = 0;
        } else {
            mR2 = (Y2R2 - Y1R2) / (X2R2 - X1R2);
        }
        qR2 = Y1R2 - mR2 * X1R2;

        //Intersezione
        if ((X2R1 - X1R1) == 0) {
            // R1 vertical: the crossing lies at R1's X on R2. If both lines are vertical this
            // branch still runs and returns (X2R1, Y1R2).
            Xinc = X2R1;
            Yinc = mR2 * Xinc + qR2;
        } else if ((X2R2 - X1R2) == 0) {
            Xinc = X2R2;
            Yinc = mR1 * Xinc + qR1;
        } else if ((mR1 - mR2) == 0) {
            // Parallel non-vertical lines have no single crossing; the second point of R1 is
            // returned.
            Xinc = X2R1;
            Yinc = mR1 * Xinc + qR1;
        } else {
            // General case, solving m1·x + q1 = m2·x + q2 for x.
            Xinc = (qR2 - qR1) / (mR1 - mR2);
            Yinc = mR1 * Xinc + qR1;
        }

        retPoint.x = (float) Xinc;
        retPoint.y = (float) Yinc;

        return retPoint;
    }

    public static double DistanzaTra2Punti(double P1X, double P1Y, double P2X, double P2Y) {
        return Math.sqrt((P2X - P1X) * (P2X - P1X) + (P2Y - P1Y) * (P2Y - P1Y));
    }

    public static PointPol CoordCartAPol(double x, double y) {
        double Ro, Alfa;
        PointPol RetPuntoPol = new PointPol();
        // The angle comes back in degrees in [0, 360), counter-clockwise from +X. Each quadrant
        // adds its base angle to an arcsine of a ratio, so Ro must be non-zero there; the origin
        // falls through to the last branch and gets angle 0.
        Ro = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        if ((x > 0) & (y >= 0)) { //primo quadrante
            Alfa = Math.asin(y / Ro);
        } else if ((x <= 0) & (y > 0)) { //secondo quadrante
            // Example (−1, 1): Ro = √2, second quadrant, 90° + asin(1/√2) = 135°. Points on an
            // axis go to the quadrant whose bounds include them: (0, −2) gives 270°.
            Alfa = PI / 2 + Math.asin(Math.abs(x) / Ro);
        } else if ((x < 0) & (y <= 0)) { //terzo quadrante
            Alfa = PI + Math.asin(Math.abs(y) / Ro);
        } else if ((x >= 0) & (y < 0)) { //quarto quadrante
            Alfa = 3 * PI / 2 + Math.asin(x / Ro);
        } else {
            Alfa = 0;
        }
        Alfa = 180 * Alfa / PI;
        RetPuntoPol.lunghezza = (float) Ro;
        RetPuntoPol.angolo = (float) Alfa;

        return RetPuntoPol;
    }

    public static PointCart CoordPolACart(float lunghezza, float Angolo) {
        double x = 0, y = 0, Alfa;

        // Only one turn is added or removed: −30 becomes 330 and 400 becomes 40, but −400 stays
        // −40, matches no branch below and gives (0, 0).
        if (Angolo < 0) {
            Angolo = Angolo + 360;
        }
        if (Angolo > 360) {
            Angolo = Angolo - 360;
        }

        Alfa = Angolo * PI / 180;

        // Exact axis angles are set directly so that results such as cos(90°) do not leave a tiny
        // non-zero coordinate.
        if (Angolo == 0 || Angolo == 360) {
            x = lunghezza;
            y = 0;
        } else {
            if (Angolo == 90) {
                x = 0;
                y = lunghezza;
            } else {
                if (Angolo == 180) {
                    x = -lunghezza;
                    y = 0;
                } else {
                    if (Angolo == 270) {
                        x = 0;
                        y = -lunghezza;
                    } else {
                        if ((Angolo > 0) & (Angolo < 90)) {//primo quadrante
                            x = Math.cos(Alfa) * lunghezza;
                            y = Math.sin(Alfa) * lunghezza;
                        } else {
                            if ((Angolo > 90) & (Angolo < 180)) {//secondo quadrante
                                // Each quadrant reduces to an acute angle and restores the signs
                                // by hand, which equals cos/sin of the full angle. Example 135°,
                                // length √2: x = −cos(45°)·√2 = −1, y = 1.
                                x = -(Math.cos(PI - Alfa) * lunghezza);
                                y = Math.sin(PI - Alfa) * lunghezza;
                            } else {
                                if ((Angolo > 180) & (Angolo < 270)) {//terzo quadrante
                                    x = -(Math.cos(Alfa - PI) * lunghezza);
                                    y = -(Math.sin(Alfa - PI) * lunghezza);
                                } else {
                                    if ((Angolo > 270) & (Angolo < 360)) {//quarto quadrante
                                        x = Math.cos(2 * PI - Alfa) * lunghezza;
                                        y = -(Math.sin(2 * PI - Alfa) * lunghezza);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        PointCart RetPuntoCart = new PointCart();
        RetPuntoCart.x = (float) x;
        RetPuntoCart.y = (float) y;
        return RetPuntoCart;
    }

    public static double Approssima(float Num1) {
        //Arrotonda il numero a 3 cifre decimali
        double Num;
        // The product is formed in float precision, 0.5 is added, and Math.rint rounds to the
        // nearest integer with halves to even before the division by 1000. Example 1.2344: 1234.4
        // + 0.5 = 1234.9, rint 1235, result 1.235; for 2.0 the sum is 2000.5, rint 2000, result
        // 2.0.
        Num = Math.rint(Num1 * 1000 + 0.5) / 1000;
        return Num;
    }

    public static Point RuotaAsseYRispettoPunto(float CoordCentroRotX, float CoordCentroRotZ, float X, float Z, float Beta) {
        //Ruota il punto (X, Z) di Beta gradi attorno all'asse Y passante per il centro (CoordCentroRotX, CoordCentroRotZ)
        float dX, dZ, BetaRad, ZTmp, XTmp;
        Point NewPoint;
        // 2D rotation of the offset from the centre, then moved back. With these signs, point (1,
        // 0) about (0, 0) by Beta = 90 goes to (0, −1), up to float rounding; the result's x holds
        // X and its y holds Z.
        dX = X - CoordCentroRotX;
        dZ = Z - CoordCentroRotZ;
        BetaRad = (float) (Beta * (PI / 180));
        XTmp = (float) (dX * Math.cos(BetaRad) + dZ * Math.sin(BetaRad));
        ZTmp = (float) (-dX * Math.sin(BetaRad) + dZ * Math.cos(BetaRad));
        //Coordinate finali
        NewPoint = new Point();
        NewPoint.x = XTmp + CoordCentroRotX;
        NewPoint.y = ZTmp + CoordCentroRotZ;
        return NewPoint;
    }

    public static Point PointCheckPositionCheck(Point PuntoAttuale, VectEleComp_Def VectEleCompI) {
        float PuntoAttuale_mm_y;
        Point pointTMP;
        //Controllo POSIZIONE DA RETTANGOLO SFONDO
        if (DrawView.Vista_Attuale == DrawView.FRONTALE) { //FRONTE PER Y
            // Front view, for an element with a non-empty PosY. The touch Y minus the pan is
            // converted to mm, and if it lies within opt_Draw_SnapOnElement_Dim mm of PosY_Default
            // it is replaced by that height in pixels.
            if (VectEleCompI.Box.PosY.length() != 0) {
                PuntoAttuale_mm_y = conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY, PuntoAttuale.y - MD_main.drawView.DrawView_TraslY);
                if ((PuntoAttuale_mm_y >= VectEleCompI.Box.PosY_Default - Global.opt_Draw_SnapOnElement_Dim) && (PuntoAttuale_mm_y <= VectEleCompI.Box.PosY_Default + Global.opt_Draw_SnapOnElement_Dim)) {
                    PuntoAttuale.y = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, VectEleCompI.Box.PosY_Default) + MD_main.drawView.DrawView_TraslY;
                }
            }
        }
        if (DrawView.Vista_Attuale == DrawView.PIANTA) { //PIANTA PER y
            // Plan: the touch point is made local to the current wall, so its y is the distance
            // from the wall line. Within the snap distance of PosZ_Default it is rebuilt from (x,
            // 0, PosZ_Default) through the wall rotation back to pixels.
            if (VectEleCompI.Box.PosZ.length() != 0) {
                pointTMP = new Point();
                pointTMP = conv_px_to_mm_Point_Wall(new Point(PuntoAttuale.x, PuntoAttuale.y), Parete_Attuale);
                if ((pointTMP.y >= VectEleCompI.Box.PosZ_Default - Global.opt_Draw_SnapOnElement_Dim) && (pointTMP.y <= VectEleCompI.Box.PosZ_Default + Global.opt_Draw_SnapOnElement_Dim)) {
                    pointTMP = conv_mm_to_px_Point_Wall(new PuntoXYZ(pointTMP.x, 0, VectEleCompI.Box.PosZ_Default), Parete_Attuale);
                    PuntoAttuale.x = pointTMP.x;
                    PuntoAttuale.y = pointTMP.y;
                }
            }
        }

        // The Point passed in is modified and returned, so the caller's object changes too.
        return PuntoAttuale;
    }

    public static Point PointCheckSnapGrid(Point PuntoAttuale) {
        // Each coordinate loses pan and margin, is divided by the on-screen grid step
        // (Grid_Dim·Zoom), rounded to the nearest grid index and mapped back. Example TraslX 10,
        // Margine 20, Grid 50, Zoom 1, x 117: (117 − 30)/50 = 1.74 → 2 → 130.
        PuntoAttuale.x = Math.round(((PuntoAttuale.x - MD_main.drawView.DrawView_TraslX - MD_main.drawView.DrawView_Margine) / (MD_main.drawView.DrawView_Grid_Dim * MD_main.drawView.DrawView_Zoom))) * MD_main.drawView.DrawView_Grid_Dim * MD_main.drawView.DrawView_Zoom + MD_main.drawView.DrawView_TraslX + MD_main.drawView.DrawView_Margine;
        PuntoAttuale.y = Math.round(((PuntoAttuale.y - MD_main.drawView.DrawView_TraslY - MD_main.drawView.DrawView_Margine) / (MD_main.drawView.DrawView_Grid_Dim * MD_main.drawView.DrawView_Zoom))) * MD_main.drawView.DrawView_Grid_Dim * MD_main.drawView.DrawView_Zoom + MD_main.drawView.DrawView_TraslY + MD_main.drawView.DrawView_Margine;
        return PuntoAttuale;
    }

    public static Point PointCheckSnapDim(Point PuntoAttuale, Point Puntoprecedente) { 
        Point PuntoAttuale_mm, Puntoprecedente_mm;
        PuntoAttuale_mm = new Point();
        // Both points go through the same conversion, so the axis offsets cancel in the difference
        // taken next.
        PuntoAttuale_mm.x = conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX, PuntoAttuale.x);
        PuntoAttuale_mm.y = conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY, PuntoAttuale.y);
        Puntoprecedente_mm = new Point();
        Puntoprecedente_mm.x = conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX, Puntoprecedente.x);
        Puntoprecedente_mm.y = conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY, Puntoprecedente.y);
        PointPol pPolPCorr = new PointPol();
        pPolPCorr = CoordCartAPol(PuntoAttuale_mm.x - Puntoprecedente_mm.x, PuntoAttuale_mm.y - Puntoprecedente_mm.y);
        // The segment length is rounded to the nearest 100 mm while its direction is kept. Example
        // 347 mm at 30° becomes 300 mm at 30°; lengths under 50 mm round to 0 and the point falls
        // onto the previous one.
        pPolPCorr.lunghezza = Math.round(pPolPCorr.lunghezza / 100)*100;
        PointCart pCarPCorr = new PointCart();
        pCarPCorr = CoordPolACart(pPolPCorr.lunghezza, pPolPCorr.angolo);
        // Origin 0 turns the mm offset into a pure pixel offset, which is added to the previous
        // point's pixels.
        PuntoAttuale.x = Puntoprecedente.x + conv_mm_to_px_X(0, pCarPCorr.x);
        PuntoAttuale.y = Puntoprecedente.y + conv_mm_to_px_Y(0, pCarPCorr.y);
        return PuntoAttuale;
    }

    public static Point PointCheckSnapPrecedente(Point PuntoAttuale, Point Puntoprecedente) {
        // Tolerance is 20 pixels times Zoom. X is tested first and the else means only one axis
        // snaps, so if both are close only X aligns.
        if ((PuntoAttuale.x >= Puntoprecedente.x - MD_main.drawView.DrawView_Zoom * 20) && (PuntoAttuale.x <= Puntoprecedente.x + MD_main.drawView.DrawView_Zoom * 20)) {//X PRECEDENTE
            PuntoAttuale.x = Puntoprecedente.x;
        } else if ((PuntoAttuale.y >= Puntoprecedente.y - MD_main.drawView.DrawView_Zoom * 20) && (PuntoAttuale.y <= Puntoprecedente.y + MD_main.drawView.DrawView_Zoom * 20)) {//Y PRECEDENTE
            PuntoAttuale.y = Puntoprecedente.y;
        }
        return PuntoAttuale;
    }

    public static Point PointCheckSnapParete(Point PuntoAttuale) {
        float iTmp, startX, startY, endX, endY;
        // Each wall's start and end, in screen pixels, captures the point within a fixed ±20 pixel
        // square. There is no break, so later walls can move the point again, and a point just
        // moved onto a start is tested again against the same wall's end.
        for (iTmp = 1; iTmp <= Wall.Pareti_NTot; iTmp++) {
            //PUNTO START
            startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(((int) iTmp)).startX) + MD_main.drawView.DrawView_TraslX;
            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, Pareti(((int) iTmp)).startZ) + MD_main.drawView.DrawView_TraslY;
            if ((PuntoAttuale.x >= startX - 20) && (PuntoAttuale.x <= startX + 20) && (PuntoAttuale.y >= startY - 20) && (PuntoAttuale.y <= startY + 20)) {
                PuntoAttuale.x = startX;
                PuntoAttuale.y = startY;
            }
            //PUNTO END
            endX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(((int) iTmp)).endX) + MD_main.drawView.DrawView_TraslX;
            endY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, Pareti(((int) iTmp)).endZ) + MD_main.drawView.DrawView_TraslY;
            if ((PuntoAttuale.x >= endX - 20) && (PuntoAttuale.x <= endX + 20) && (PuntoAttuale.y >= endY - 20) && (PuntoAttuale.y <= endY + 20)) {
                PuntoAttuale.x = endX;
                PuntoAttuale.y = endY;
            }
        }
        return PuntoAttuale;
    }

    public static Point PointCheckSnapElementoParete(Point PuntoAttuale, VectEleComp_Def VectEleCompI) {
        float checkX = 0, checkY = 0, checkEleDxX, checkEleDxY;
        pointRect pointRectI;
        VectEleComp_Def VectEleCompTMP;

        // Uses the given element's wall, or the current wall when no element is given; with no
        // positive wall number the point is returned unchanged.
        int NParete = Wall.Parete_Attuale;
        if (VectEleCompI != null) {
            NParete = VectEleCompI.Parete;
        }
        if (NParete > 0) {
            //CHECK SNAP ULTIMO PUNTO
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                checkX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(NParete).endX) + MD_main.drawView.DrawView_TraslX;
                checkY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, Pareti(NParete).endZ) + MD_main.drawView.DrawView_TraslY;

                //controllo se l'angolo destro dell'elemento in inserimento cade sul punto finale della parete
                VectEleCompTMP = Prj.VectEleComp_Copy(Prj.VectEleComp_ins);
                // The insert element, taken through Prj.VectEleComp_Copy, is placed at the touch
                // point and its rectangle corners are computed in the wall's frame; corner 1 is
                // compared with the wall end.
                Prj.VectEleComp_Calc_posXZ_da_posPixel(VectEleCompTMP, PuntoAttuale);
                pointRectI = Prj.pointRect(VectEleCompTMP.OrigineX, VectEleCompTMP.OrigineZ, VectEleCompTMP.Box.DimX, VectEleCompTMP.Box.DimZ, Pareti(NParete).AngoloAsseX, Pareti(NParete).startX, Pareti(NParete).startZ);
                //portare in pixel i punti
                checkEleDxX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[1]) + MD_main.drawView.DrawView_TraslX;
                checkEleDxY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[1]) + MD_main.drawView.DrawView_TraslY;

                // When that corner is within 20 pixels of the wall end and the element's wall is
                // valid, the element is made flush: origin X = wall length − element width, Z = 0,
                // and the touch point becomes the element's recomputed pixel position.
                if ((checkEleDxX >= checkX - 20) && (checkEleDxX <= checkX + 20) && (checkEleDxY >= checkY - 20) && (checkEleDxY <= checkY + 20)) {
                    if ((VectEleCompTMP.Parete > 0) && (VectEleCompTMP.Parete <= Wall.Pareti_NTot)) {
                        VectEleCompTMP.OrigineX = Pareti(VectEleCompTMP.Parete).LungParete - VectEleCompTMP.Box.DimX;
                        VectEleCompTMP.OrigineZ = 0;
                        PuntoAttuale = Prj.VectEleComp_Calc_posXZ_da_posMm(VectEleCompTMP);
                    }
                }

                //CHECK SNAP ELEMENTO A FILO PARETE
                if ((VectEleCompTMP.OrigineZ >= -100) && (VectEleCompTMP.OrigineZ <= 50)) {
                    // An element whose Z lies from −100 to 50 mm off the wall line is pulled onto
                    // it (Z = 0), and the touch point is replaced by its recomputed pixel
                    // position.
                    VectEleCompTMP.OrigineZ = 0;
                    PuntoAttuale = Prj.VectEleComp_Calc_posXZ_da_posMm(VectEleCompTMP);
                }


            } else if ((DrawView.Vista_Attuale == DrawView.FRONTALE) && (VectEleCompI != null)) //FRONTALE
            {
                // Front view: X is compared first with the wall's left edge (mm 0), then checkX
                // moves to where the element's right side meets the wall end (length − element
                // width).
                checkX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, 0) + MD_main.drawView.DrawView_TraslX;
                checkY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, 0) + MD_main.drawView.DrawView_TraslY;
                //sx
                if ((PuntoAttuale.x >= checkX - 20) && (PuntoAttuale.x <= checkX + 20)) {
                    PuntoAttuale.x = checkX;
                }
                //dx
                checkX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(NParete).LungParete - VectEleCompI.Box.DimX) + MD_main.drawView.DrawView_TraslX;
                if ((PuntoAttuale.x >= checkX - 20) && (PuntoAttuale.x <= checkX + 20)) {
                    PuntoAttuale.x = checkX;
                }
                //base
                if ((PuntoAttuale.y <= checkY + 20)) {
                    // The base test is one-sided: any y up to checkY + 20 is set to checkY.
                    PuntoAttuale.y = checkY;
                }
            }
            //SNAP SUL PUNTO DI CONTROLLO
            if ((PuntoAttuale.x >= checkX - 20) && (PuntoAttuale.x <= checkX + 20) && (PuntoAttuale.y >= checkY - 20) && (PuntoAttuale.y <= checkY + 20)) {
                // checkX/checkY hold the last target set above: the wall end in plan, or the right
                // position and the base in front view. If the point is not near it, the wall start
                // in plan or the origin in front view is tried instead.
                PuntoAttuale.x = checkX;
                PuntoAttuale.y = checkY;
            } else {
                //CHECK SNAP PRIMO PUNTO se non è risultato il punto suggerito precedentemente con l'ultimo punto
                if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                    checkX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(NParete).startX) + MD_main.drawView.DrawView_TraslX;
                    checkY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, Pareti(NParete).startZ) + MD_main.drawView.DrawView_TraslY;
                } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                    checkX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, 0) + MD_main.drawView.DrawView_TraslX;
                    checkY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, 0) + MD_main.drawView.DrawView_TraslY;
                }

                if ((PuntoAttuale.x >= checkX - 20) && (PuntoAttuale.x <= checkX + 20) && (PuntoAttuale.y >= checkY - 20) && (PuntoAttuale.y <= checkY + 20)) {
                    PuntoAttuale.x = checkX;
                    PuntoAttuale.y = checkY;
                }
            }
        }

        return PuntoAttuale;
    }

    public static int PareteCheckPassOver(float posX_inPixel, float posY_inPixel) {
        int iTmp;
        float checkX, checkY;
        // -1 means nothing was hit.
        int PareteCheckPassOver_Trovata = -1;

        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            //Controllo sui punti di tocco delle pareti
            iTmp = 0;
            // Plan returns the 1-based position of the first marker in pointsParetiTouch whose
            // square of half-size touch_area_tocco_dim_pixel contains the point; the pan is added
            // to each marker before comparing.
            for(Point point:MD_main.drawView.pointsParetiTouch) {
                iTmp++;
                checkX=point.x; checkY=point.y;

                if ((posX_inPixel >= checkX + MD_main.drawView.DrawView_TraslX - Global.touch_area_tocco_dim_pixel) && (posX_inPixel <= checkX + MD_main.drawView.DrawView_TraslX + Global.touch_area_tocco_dim_pixel) && (posY_inPixel >= checkY + MD_main.drawView.DrawView_TraslY - Global.touch_area_tocco_dim_pixel) && (posY_inPixel <= checkY + MD_main.drawView.DrawView_TraslY + Global.touch_area_tocco_dim_pixel)) {
                    PareteCheckPassOver_Trovata = iTmp;
                    break;
                }
            }

        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) //FRONTALE
        {
            //PARETE PREC
            if ((Wall.Parete_Attuale > 1) && (posX_inPixel >= conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, 0) - MD_main.drawView.img_parete_precedente.getWidth() / 2 - Global.touch_area_tocco_dim_pixel + MD_main.drawView.DrawView_TraslX) && (posX_inPixel <= conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, 0) - MD_main.drawView.img_parete_precedente.getWidth() / 2 + Global.touch_area_tocco_dim_pixel + MD_main.drawView.DrawView_TraslX) && (posY_inPixel >= conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, Pareti(Parete_Attuale).AltezzaParete) - MD_main.drawView.img_parete_precedente.getHeight() / 2 - Global.touch_area_tocco_dim_pixel - MD_main.drawView.DrawView_TraslY) && (posY_inPixel <= conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, Pareti(Parete_Attuale).AltezzaParete) - MD_main.drawView.img_parete_precedente.getHeight() / 2 + Global.touch_area_tocco_dim_pixel - MD_main.drawView.DrawView_TraslY)) {
                // Front view tests three areas in turn: the previous-wall icon left of the wall
                // top, the next-wall icon right of it, and the band of the current wall's label.
                // There is no early exit, so a later match overrides an earlier one; the icon
                // tests need a previous or next wall to exist.
                PareteCheckPassOver_Trovata = Wall.Parete_Attuale - 1;
            }
            //PARETE SUCC

            if ((Wall.Parete_Attuale < Wall.Pareti_NTot) && (posX_inPixel >= conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(Parete_Attuale).LungParete) + MD_main.drawView.img_parete_precedente.getWidth() / 2 - Global.touch_area_tocco_dim_pixel + MD_main.drawView.DrawView_TraslX) && (posX_inPixel <= conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(Parete_Attuale).LungParete) + MD_main.drawView.img_parete_precedente.getWidth() / 2 + Global.touch_area_tocco_dim_pixel + MD_main.drawView.DrawView_TraslX) && (posY_inPixel >= conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, Pareti(Parete_Attuale).AltezzaParete) - MD_main.drawView.img_parete_precedente.getWidth() / 2 - Global.touch_area_tocco_dim_pixel - MD_main.drawView.DrawView_TraslY) && (posY_inPixel <= conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, Pareti(Parete_Attuale).AltezzaParete) - MD_main.drawView.img_parete_precedente.getWidth() / 2 + Global.touch_area_tocco_dim_pixel - MD_main.drawView.DrawView_TraslY)) {
                PareteCheckPassOver_Trovata = Wall.Parete_Attuale + 1;
            }

            //PARETE ATTUALE
            if ((posX_inPixel >= (conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, 0) + 15 + MD_main.drawView.DrawView_TraslX)) && (posX_inPixel <= ((conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Pareti(Parete_Attuale).LungParete) / 2) + MD_main.drawView.DrawView_TraslX)) && (posY_inPixel >= conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, Pareti(Parete_Attuale).AltezzaParete) - 30 - MD_main.drawView.DrawView_TraslY) && (posY_inPixel <= conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, Pareti(Parete_Attuale).AltezzaParete) + 60 - MD_main.drawView.DrawView_TraslY)) {
                PareteCheckPassOver_Trovata = Wall.Parete_Attuale;
            }
        }
        return PareteCheckPassOver_Trovata;
    }

    public static int EleCameraCheckPassOver(float posX_inPixel, float posY_inPixel) {
        float checkX;
        float checkY;
        int EleCameraCheckPassOver_Trovata = -1;

        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            // Plan: the camera marker can be hit only when circles are shown and the camera is not
            // entirely at zero; a hit returns 1.
            if ((Global.opt_Camera_ShowCircle) && ((Prj.EleCamera.LocX != 0) || (Prj.EleCamera.LocY != 0) || (Prj.EleCamera.LocZ != 0) || (Prj.EleCamera.FocusX != 0) || (Prj.EleCamera.FocusY != 0) || (Prj.EleCamera.FocusZ != 0))) {
                checkX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Prj.EleCamera.LocX) + MD_main.drawView.DrawView_TraslX;
                checkY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, Prj.EleCamera.LocZ) + MD_main.drawView.DrawView_TraslY;
                if ((posX_inPixel >= checkX - Global.touch_area_tocco_dim_pixel) && (posX_inPixel <= checkX + Global.touch_area_tocco_dim_pixel) && (posY_inPixel >= checkY - Global.touch_area_tocco_dim_pixel) && (posY_inPixel <= checkY + Global.touch_area_tocco_dim_pixel)) {
                    EleCameraCheckPassOver_Trovata = 1;
                }
            }
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) //FRONTALE
        {
            // Front: uses the pixel position precomputed in Prj, with Y flipped against getDimY,
            // and only when the front-view camera calculation succeeded.
            if (Matematica.EleCamera_calcFrontViewOk) {

                checkX = Prj.EleCamera_Calc_posPixel_da_posXY_LocX;
                checkY = MD_main.drawView.getDimY - Prj.EleCamera_Calc_posPixel_da_posXY_LocY;
                if ((posX_inPixel >= checkX - Global.touch_area_tocco_dim_pixel) && (posX_inPixel <= checkX + Global.touch_area_tocco_dim_pixel) && (posY_inPixel >= checkY - Global.touch_area_tocco_dim_pixel) && (posY_inPixel <= checkY + Global.touch_area_tocco_dim_pixel)) {
                    EleCameraCheckPassOver_Trovata = 1;
                }
            }
        }
        return EleCameraCheckPassOver_Trovata;
    }

    public static Point PointCheckSnapElemento(Point PuntoAttuale) {
        // For any view other than plan or front, this new Point is returned instead of the input.
        Point PuntoAttualeRet = new Point();
        if (DrawView.Vista_Attuale == DrawView.PIANTA) { //x,y
            PuntoAttualeRet = PointCheckSnapElemento_Pianta(PuntoAttuale);
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) { //x,y
            PuntoAttualeRet = PointCheckSnapElemento_Frontale(PuntoAttuale);
        }
        return PuntoAttualeRet;
    }

    public static Point PointCheckSnapElemento_Pianta(Point PuntoAttuale) {
        float startX, startY;
        float snapDimPx;
        Point PuntoPiuVicino, PuntoDaVer;

        float PareteAngoloAsseX, PareteStartX, PareteStartZ;
        PuntoPiuVicino = new Point();
        PuntoDaVer = new Point();
        // Static flag that callers read after the call to learn whether a snap happened.
        PointCheckSnapElemento_Trovato = false; //non ho trovato niente

        // The nearest candidate starts very far away, so the first point found is always closer.
        PuntoPiuVicino.x = -10000000000f;
        PuntoPiuVicino.y = -10000000000f;

        pointRect pointRectI;
        for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
            PareteAngoloAsseX = 0;
            PareteStartX = 0;
            PareteStartZ = 0;
            pointRectI = new pointRect();
            // Elements on a valid wall use its angle and start; the others are taken in global
            // coordinates with angle 0 and start (0, 0).
            if ((VectEleCompI.Parete > 0) && (VectEleCompI.Parete <= Wall.Pareti_NTot)) {
                PareteAngoloAsseX = Wall.Pareti(VectEleCompI.Parete).AngoloAsseX;
                PareteStartX = Wall.Pareti(VectEleCompI.Parete).startX;
                PareteStartZ = Wall.Pareti(VectEleCompI.Parete).startZ;
            }

            //ELEMENTO ATTUALE
            pointRectI = Prj.pointRect(VectEleCompI.OrigineX - Prj.VectEleComp_ins.Box.DimX, VectEleCompI.OrigineZ, Prj.VectEleComp_ins.Box.DimX, VectEleCompI.Box.DimZ, PareteAngoloAsseX, PareteStartX, PareteStartZ);

            // First candidate: corner 0 of a rectangle as wide as the insert element, placed just
            // left of this element, which is where the insert element would abut it.
            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[0]) + MD_main.drawView.DrawView_TraslY;
            startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[0]) + MD_main.drawView.DrawView_TraslX;
            // Snap tolerance converted from mm with origin 0, so only scale and zoom apply.
            snapDimPx = conv_mm_to_px_X(0, Global.opt_Draw_SnapOnElement_Dim);
            if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                PuntoDaVer.x = startX;
                PuntoDaVer.y = startY;
                if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                    PuntoPiuVicino.x = PuntoDaVer.x;
                    PuntoPiuVicino.y = PuntoDaVer.y;
                }
                PointCheckSnapElemento_Trovato = true;
            } else {
                // Otherwise the element's own corners are tried in the order 1, 0, 3, 2. The else
                // chain gives each element at most one candidate, and across elements the one
                // closest to the touch point wins.
                pointRectI = Prj.pointRect(VectEleCompI.OrigineX, VectEleCompI.OrigineZ, VectEleCompI.Box.DimX, VectEleCompI.Box.DimZ, PareteAngoloAsseX, PareteStartX, PareteStartZ);
                startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[1]) + MD_main.drawView.DrawView_TraslX;
                startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[1]) + MD_main.drawView.DrawView_TraslY;
                if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                    PuntoDaVer.x = startX;
                    PuntoDaVer.y = startY;
                    if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                        PuntoPiuVicino.x = PuntoDaVer.x;
                        PuntoPiuVicino.y = PuntoDaVer.y;
                    }
                    PointCheckSnapElemento_Trovato = true;
                } else {
                    startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[0]) + MD_main.drawView.DrawView_TraslX;
                    startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[0]) + MD_main.drawView.DrawView_TraslY;
                    if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                        PuntoDaVer.x = startX;
                        PuntoDaVer.y = startY;
                        if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                            PuntoPiuVicino.x = PuntoDaVer.x;
                            PuntoPiuVicino.y = PuntoDaVer.y;
                        }
                        PointCheckSnapElemento_Trovato = true;
                    } else {
                        startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[3]) + MD_main.drawView.DrawView_TraslX;
                        startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[3]) + MD_main.drawView.DrawView_TraslY;
                        if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                            PuntoDaVer.x = startX;
                            PuntoDaVer.y = startY;
                            if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                PuntoPiuVicino.x = PuntoDaVer.x;
                                PuntoPiuVicino.y = PuntoDaVer.y;
                            }
                            PointCheckSnapElemento_Trovato = true;
                        } else {
                            startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[2]) + MD_main.drawView.DrawView_TraslX;
                            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[2]) + MD_main.drawView.DrawView_TraslY;
                            if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                                PuntoDaVer.x = startX;
                                PuntoDaVer.y = startY;
                                if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                    PuntoPiuVicino.x = PuntoDaVer.x;
                                    PuntoPiuVicino.y = PuntoDaVer.y;
                                }
                                PointCheckSnapElemento_Trovato = true;
                            }
                        }
                    }
                }
            }
        }

        // The point moves only if some candidate was within tolerance; the input object is
        // modified and returned.
        if (PointCheckSnapElemento_Trovato) {
            PuntoAttuale.x = PuntoPiuVicino.x;
            PuntoAttuale.y = PuntoPiuVicino.y;
        }


        return PuntoAttuale;
    }

    public static Point PointCheckSnapElemento_Frontale(Point PuntoAttuale) {
        float startX = 0, startY = 0, snapDimPx;
        Point PuntoPiuVicino, PuntoDaVer;
        float PareteStartX, PareteStartZ, PareteAngoloAsseX;
        PuntoPiuVicino = new Point();
        PuntoDaVer = new Point();
        PuntoPiuVicino.x = -10000000000f;
        PuntoPiuVicino.y = -10000000000f;
        pointRect pointRectI;
        PointCheckSnapElemento_Trovato = false; //non ho trovato niente
        // Front view works in the wall's own frame, so wall angle and start are zero and only
        // elements on the current wall count.
        snapDimPx = conv_mm_to_px_X(0, Global.opt_Draw_SnapOnElement_Dim);

        //CONTROLLO SNAP in punti del costruito (start, end, punti interni) - elementi ins END per riposizionare
        for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
            if (VectEleCompI.Parete == Wall.Parete_Attuale) {
                PareteStartX = 0;
                PareteStartZ = 0;
                PareteAngoloAsseX = 0;
                pointRectI = new pointRect();
                // Pass 1: the abutting position left of the element, otherwise all four of its
                // corners; the closest candidate across all elements wins.
                pointRectI = Prj.pointRect(VectEleCompI.OrigineX - Prj.VectEleComp_ins.Box.DimX, VectEleCompI.OrigineY, Prj.VectEleComp_ins.Box.DimX, VectEleCompI.Box.DimY, PareteAngoloAsseX, PareteStartX, PareteStartZ);
                startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[0]) + MD_main.drawView.DrawView_TraslY;
                startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[0]) + MD_main.drawView.DrawView_TraslX;
                if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                    PuntoDaVer.x = startX;
                    PuntoDaVer.y = startY;
                    if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                        PuntoPiuVicino.x = PuntoDaVer.x;
                        PuntoPiuVicino.y = PuntoDaVer.y;
                    }
                    PointCheckSnapElemento_Trovato = true;
                } else {
                    pointRectI = Prj.pointRect(VectEleCompI.OrigineX, VectEleCompI.OrigineY, VectEleCompI.Box.DimX, VectEleCompI.Box.DimY, PareteAngoloAsseX, PareteStartX, PareteStartZ);
                    for (int index = 0; index <= 3; index++) {
                        startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[index]) + MD_main.drawView.DrawView_TraslX;
                        startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[index]) + MD_main.drawView.DrawView_TraslY;
                        if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                            PuntoDaVer.x = startX;
                            PuntoDaVer.y = startY;
                            if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                PuntoPiuVicino.x = PuntoDaVer.x;
                                PuntoPiuVicino.y = PuntoDaVer.y;
                            }
                            PointCheckSnapElemento_Trovato = true;
                        }
                    }
                }
            }
        }

        //CONTROLLO SUGLI SPIGOLI SPOSTATI DELLE DIMENSIONI DELL'ELEMENTO IN INSERIMENTO
        if (!PointCheckSnapElemento_Trovato) {
            // Pass 2 runs only if pass 1 found nothing. It tries each element's corners shifted by
            // the insert element's width and height, then by height only, then by width only. Each
            // loop stops at its first hit and later elements are then skipped, so list order
            // rather than distance decides.
            for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
                if (VectEleCompI.Parete == Wall.Parete_Attuale) {
                    PareteStartX = 0;
                    PareteStartZ = 0;
                    PareteAngoloAsseX = 0;
                    pointRectI = new pointRect();
                    pointRectI = Prj.pointRect(VectEleCompI.OrigineX, VectEleCompI.OrigineY, VectEleCompI.Box.DimX, VectEleCompI.Box.DimY, PareteAngoloAsseX, PareteStartX, PareteStartZ);
                    //x-L y-H
                    if (!PointCheckSnapElemento_Trovato) {
                        for (int index = 0; index <= 3; index++) {
                            startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[index] - Prj.VectEleComp_ins.Box.DimX) + MD_main.drawView.DrawView_TraslX;
                            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[index] - Prj.VectEleComp_ins.Box.DimY) + MD_main.drawView.DrawView_TraslY;
                            if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                                PuntoDaVer.x = startX;
                                PuntoDaVer.y = startY;
                                if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                    PuntoPiuVicino.x = PuntoDaVer.x;
                                    PuntoPiuVicino.y = PuntoDaVer.y;
                                }
                                PointCheckSnapElemento_Trovato = true;
                                break;
                            }
                        }
                    }
                    //x y-H
                    if (!PointCheckSnapElemento_Trovato) {
                        for (int index = 0; index <= 3; index++) {
                            startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[index]) + MD_main.drawView.DrawView_TraslX;
                            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[index] - Prj.VectEleComp_ins.Box.DimY) + MD_main.drawView.DrawView_TraslY;
                            if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                                PuntoDaVer.x = startX;
                                PuntoDaVer.y = startY;
                                if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                    PuntoPiuVicino.x = PuntoDaVer.x;
                                    PuntoPiuVicino.y = PuntoDaVer.y;
                                }
                                PointCheckSnapElemento_Trovato = true;
                                break;
                            }
                        }
                    }
                    //x-L y
                    if (!PointCheckSnapElemento_Trovato) {
                        for (int index = 0; index <= 3; index++) {
                            startX = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointRectI.x[index] - Prj.VectEleComp_ins.Box.DimX) + MD_main.drawView.DrawView_TraslX;
                            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[index]) + MD_main.drawView.DrawView_TraslY;
                            if ((PuntoAttuale.x >= startX - snapDimPx) && (PuntoAttuale.x <= startX + snapDimPx) && (PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                                PuntoDaVer.x = startX;
                                PuntoDaVer.y = startY;
                                if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                    PuntoPiuVicino.x = PuntoDaVer.x;
                                    PuntoPiuVicino.y = PuntoDaVer.y;
                                }
                                PointCheckSnapElemento_Trovato = true;
                                break;
                            }
                        }
                    }
                }
            }
        }


        //Controllo allineamento ELEMENTI riferiti all'elemento in posizionamento/ridimensionamento (ins)
        if (!PointCheckSnapElemento_Trovato) {
            // Pass 3 aligns only in Y. A corner height, or that height minus the insert element's
            // height, within tolerance keeps the touch X and takes that Y; the first element with
            // a hit ends the search.
            for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
                if (VectEleCompI.Parete == Wall.Parete_Attuale) {
                    PareteStartX = 0;
                    PareteStartZ = 0;
                    PareteAngoloAsseX = 0;
                    startX = 0;
                    pointRectI = new pointRect();
                    pointRectI = Prj.pointRect(VectEleCompI.OrigineX, VectEleCompI.OrigineY, VectEleCompI.Box.DimX, VectEleCompI.Box.DimY, PareteAngoloAsseX, PareteStartX, PareteStartZ);

                    //ZZ
                    if (!PointCheckSnapElemento_Trovato) {
                        for (int index = 0; index <= 3; index++) {
                            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[index]) + MD_main.drawView.DrawView_TraslY;
                            if ((PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                                // startX is 0 here, so the distance compared is to (0, corner Y);
                                // since the nearest candidate starts far away, the first hit
                                // always replaces it.
                                PuntoDaVer.x = startX;
                                PuntoDaVer.y = startY;
                                if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                    PuntoPiuVicino.x = PuntoAttuale.x;
                                    PuntoPiuVicino.y = PuntoDaVer.y;
                                }
                                PointCheckSnapElemento_Trovato = true;
                                break;
                            }
                        }
                    }

                    //ZZ-H
                    if (!PointCheckSnapElemento_Trovato) {
                        for (int index = 0; index <= 3; index++) {
                            startY = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointRectI.y[index] - Prj.VectEleComp_ins.Box.DimY) + MD_main.drawView.DrawView_TraslY;
                            if ((PuntoAttuale.y >= startY - snapDimPx) && (PuntoAttuale.y <= startY + snapDimPx)) {
                                PuntoDaVer.x = startX;
                                PuntoDaVer.y = startY;
                                if (Point_Distanza(PuntoDaVer, PuntoAttuale) < Point_Distanza(PuntoPiuVicino, PuntoAttuale)) {
                                    PuntoPiuVicino.x = PuntoAttuale.x;
                                    PuntoPiuVicino.y = PuntoDaVer.y;
                                }
                                PointCheckSnapElemento_Trovato = true;
                                break;
                            }
                        }
                    }
                    if (PointCheckSnapElemento_Trovato) {
                        break;
                    }
                }
            }
        }

        if (PointCheckSnapElemento_Trovato) {
            PuntoAttuale.x = PuntoPiuVicino.x;
            PuntoAttuale.y = PuntoPiuVicino.y;
        }
        return PuntoAttuale;
    }

    public static float Point_Distanza(Point point1, Point point2) {
        float x = point1.x - point2.x;
        float y = point1.y - point2.y;
        // Euclidean distance, in the same units as the points.
        return FloatMath.sqrt(x * x + y * y);
    }

    public static float conv_mm_to_px_X(float origineAssiX, float dimX_mm) {
        // mm → pixels: (mm + axis offset) · scale · zoom, without the pan, which callers add.
        // Example offset 100, scale 0.5, zoom 2: 300 mm → 400 px, and conv_px_to_mm_X(100, 400)
        // gives back 300.
        return (dimX_mm + origineAssiX) * MD_main.drawView.DrawView_ScaleX * MD_main.drawView.DrawView_Zoom;
    }

    public static float conv_mm_to_px_Y(float origineAssiY, float dimY_mm) {
        return (dimY_mm + origineAssiY) * MD_main.drawView.DrawView_ScaleY * MD_main.drawView.DrawView_Zoom;
    }

    public static float conv_mm_to_px_Y_Frontale(float origineAssiY, float dimY_mm) {
        // Front-view variant that measures Y upward from the bottom: getDimY minus the plain
        // conversion.
        return MD_main.drawView.getDimY - (dimY_mm + origineAssiY) * MD_main.drawView.DrawView_ScaleY * MD_main.drawView.DrawView_Zoom;
    }

    public static float conv_px_to_mm_X(float origineAssiX, float dimX_px) {
        // Inverse of conv_mm_to_px_X; a zero scale or zoom makes the float division give Infinity
        // or NaN.
        return dimX_px / (MD_main.drawView.DrawView_ScaleX * MD_main.drawView.DrawView_Zoom) - origineAssiX;
    }

    public static float conv_px_to_mm_Y(float origineAssiY, float dimY_px) {
        return dimY_px / (MD_main.drawView.DrawView_ScaleY * MD_main.drawView.DrawView_Zoom) - origineAssiY;
    }

    public static float conv_px_to_mm_Y_Frontale(float origineAssiY, float dimY_px) {
        // Inverse of conv_mm_to_px_Y_Frontale.
        return (MD_main.drawView.getDimY - dimY_px) / (MD_main.drawView.DrawView_ScaleY * MD_main.drawView.DrawView_Zoom) - origineAssiY;
    }

    public static Point conv_mm_to_px_Point_Wall(Point pointMm, int nParete) {
        Point pointPixel;
        // conv_mm_Point_Wall changes pointMm in place, so the caller's Point ends up in global mm;
        // the pixel result adds the pan.
        conv_mm_Point_Wall(pointMm, nParete);
        pointPixel = new Point();
        pointPixel.x = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointMm.x) + MD_main.drawView.DrawView_TraslX;
        pointPixel.y = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointMm.y) + MD_main.drawView.DrawView_TraslY;
        return pointPixel;
    }

    public static Point conv_mm_Point_Wall(Point pointMm, int nParete) {
        PointPol puntoPolI;
        PointCart puntoCartI;
        // Only outside front view and for a valid wall: the local point is rotated by the wall
        // angle through polar form and moved to the wall start. Example wall at 90° starting at
        // (1000, 0): local (200, 0) → (200, 0°) → (200, 90°) → (0, 200) → global (1000, 200).
        if ((nParete > 0) && (nParete <= Wall.Pareti_NTot) && (DrawView.Vista_Attuale != DrawView.FRONTALE)) {//1 = frontale
            puntoPolI = CoordCartAPol(pointMm.x, pointMm.y);
            puntoCartI = CoordPolACart(puntoPolI.lunghezza, puntoPolI.angolo + Wall.Pareti(nParete).AngoloAsseX);
            pointMm.x = puntoCartI.x + Pareti(nParete).startX;
            pointMm.y = puntoCartI.y + Pareti(nParete).startZ;
        }
        return pointMm;
    }

    public static Point conv_Point_to_Wall(Point point, int nParete) {
        PointPol puntoPolI;
        PointCart puntoCartI;
        Point pointMm;
        pointMm = new Point();
        pointMm.x = point.x;
        pointMm.y = point.y;
        // Inverse of conv_mm_Point_Wall, done on a new Point: subtract the wall start, then rotate
        // by minus the wall angle. In front view or for an invalid wall the copy is returned
        // unchanged.
        if ((nParete > 0) && (nParete <= Wall.Pareti_NTot) && (DrawView.Vista_Attuale != DrawView.FRONTALE)) {//1 = frontale
            pointMm.x = pointMm.x - Pareti(nParete).startX;
            pointMm.y = pointMm.y - Pareti(nParete).startZ;

            puntoPolI = CoordCartAPol(pointMm.x, pointMm.y);
            puntoCartI = CoordPolACart(puntoPolI.lunghezza, puntoPolI.angolo - Wall.Pareti(nParete).AngoloAsseX);
            pointMm.x = puntoCartI.x;
            pointMm.y = puntoCartI.y;
        }
        return pointMm;
    }

    public static Point conv_mm_to_px_Point_Wall(PuntoXYZ pointMmXYZ, int nParete) {
        Point pointMm, pointPixel;
        pointMm = new Point();
        pointPixel = new Point();

        // Plan takes X and Z, made global through the wall; front takes X and Y as they are. Other
        // views leave the new Point's coordinates as created.
        if (DrawView.Vista_Attuale == DrawView.PIANTA) { //PIANTA
            pointMm.x = pointMmXYZ.x;
            pointMm.y = pointMmXYZ.z;
            conv_mm_Point_Wall(pointMm, nParete);

        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) { //FRONTE
            pointMm.x = pointMmXYZ.x;
            pointMm.y = pointMmXYZ.y;
        }
        pointPixel.x = (conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pointMm.x) + MD_main.drawView.DrawView_TraslX);
        pointPixel.y = (conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pointMm.y) + MD_main.drawView.DrawView_TraslY);
        return pointPixel;
    }

    public static Point conv_px_to_mm_Point_Wall(Point pointPx, int nParete) {
        Point pointMm;
        PointPol puntoPolI;
        PointCart puntoCartI;
        pointMm = new Point();
        if (DrawView.Vista_Attuale == DrawView.PIANTA) { //PIANTA
            // Pan removed, pixels converted to mm, then made wall-local for a valid wall; the
            // results are rounded to whole millimetres.
            pointMm.x = conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX, pointPx.x - MD_main.drawView.DrawView_TraslX);
            pointMm.y = conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY, pointPx.y - MD_main.drawView.DrawView_TraslY);
            if ((nParete > 0) && (nParete <= Wall.Pareti_NTot)) {
                pointMm.x = pointMm.x - Pareti(nParete).startX;
                pointMm.y = pointMm.y - Pareti(nParete).startZ;
                puntoPolI = CoordCartAPol(pointMm.x, pointMm.y);
                puntoCartI = CoordPolACart(puntoPolI.lunghezza, puntoPolI.angolo - Wall.Pareti(nParete).AngoloAsseX);
                pointMm.x = Math.round(puntoCartI.x);
                pointMm.y = Math.round(puntoCartI.y);
            }
            pointMm.x = Math.round(pointMm.x);
            pointMm.y = Math.round(pointMm.y);

        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) { //FRONTE
            // Front view coordinates are already wall-local, so only conversion and rounding
            // apply.
            pointMm.x = Math.round(conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX, pointPx.x - MD_main.drawView.DrawView_TraslX));
            pointMm.y = Math.round(conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY, pointPx.y - MD_main.drawView.DrawView_TraslY));
        }
        return pointMm;
    }

    public static void Progetto_Ridisegna() {

        //elemento comp in movimento, ridisegnarlo passo per passo ed aggiornare i riferimenti (dopo aver aggiornato elemento comp x, y, z)

        if (MD_main.drawView.ModalitaTouch == MD_main.drawView.TOUCH_POSIZIONA_ARTICOLO) {
            // When positioning an article, the element is first moved from the absolute touch
            // point using the current scale, before the view transform is rebuilt below.
            Prj.VectEleComp_Ins_Posiziona(MD_main.drawView.pointSelectAssoluto.x, MD_main.drawView.pointSelectAssoluto.y,false);//solo in MOVE calcolare dalle coordinate sullo schermo
        }

        //Ridisegno simboli e testi
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            // Rebuilds scale, offsets and grid for the current view; everything after this uses
            // the new transform.
            Progetto_Ridisegna_Pianta();
        } else {
            Progetto_Ridisegna_Frontale();
        }


        // The scale may have changed, so the selection marker is recomputed from the element's mm
        // origin instead of kept in pixels. In plan the wall-local origin is made global through
        // the wall angle and start, and pointSelectAssoluto adds the finger offset
        // opt_touch_traslY_dito to Y.
        if (MD_main.drawView.ModalitaTouch == MD_main.drawView.TOUCH_POSIZIONA_ARTICOLO){
            float posX, posY, posZ;
            PointPol puntoPolI;
            PointCart puntoCartI;

            posX = Prj.VectEleComp_ins.OrigineX;
            posY = Prj.VectEleComp_ins.OrigineY;
            posZ = Prj.VectEleComp_ins.OrigineZ;

            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                //Y
                if ((Prj.VectEleComp_ins.Parete > 0) && (Prj.VectEleComp_ins.Parete <= Wall.Pareti_NTot)) {
                    puntoPolI = CoordCartAPol(posX, posZ);
                    puntoCartI = CoordPolACart(puntoPolI.lunghezza, puntoPolI.angolo + Pareti_List.get(Prj.VectEleComp_ins.Parete - 1).AngoloAsseX);
                    posX = puntoCartI.x + Pareti_List.get(Prj.VectEleComp_ins.Parete - 1).startX;
                    posZ = puntoCartI.y + Pareti_List.get(Prj.VectEleComp_ins.Parete - 1).startZ;
                }
                MD_main.drawView.pointSelect.y = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posZ) + MD_main.drawView.DrawView_TraslY;
                MD_main.drawView.pointSelectAssoluto.y = MD_main.drawView.pointSelect.y + Global.opt_touch_traslY_dito;

            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                MD_main.drawView.pointSelect.y = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posY) + MD_main.drawView.DrawView_TraslY;
                // In front view the absolute Y uses the bottom-up Frontale conversion with the pan
                // subtracted, while pointSelect.y uses the plain conversion.
                MD_main.drawView.pointSelectAssoluto.y = conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, posY) - MD_main.drawView.DrawView_TraslY + Global.opt_touch_traslY_dito;
            }
            //X
            MD_main.drawView.pointSelect.x = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX) + MD_main.drawView.DrawView_TraslX;
            MD_main.drawView.pointSelectAssoluto.x = MD_main.drawView.pointSelect.x;
        }else if (MD_main.drawView.ModalitaTouch == MD_main.drawView.TOUCH_POSIZIONA_CAMERA){
            // Camera positioning: the mm position comes from the camera location, turned into
            // front-view coordinates by Matematica when needed, then into pixels the same way.
            Point poitCameraFront;
            if (DrawView.Vista_Attuale == DrawView.PIANTA) { //PIANTA
                MD_main.drawView.pointSelect_mm.x = Prj.EleCamera.LocX;
                MD_main.drawView.pointSelect_mm.y = Prj.EleCamera.LocZ;

            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {//FRONTALE
                poitCameraFront = Matematica.TrasformaCoordDAPianta(Prj.EleCamera.LocX, Prj.EleCamera.LocZ);
                MD_main.drawView.pointSelect_mm.x = poitCameraFront.x;
                MD_main.drawView.pointSelect_mm.y = Prj.EleCamera.LocY;
            }
            //X
            MD_main.drawView.pointSelect.x = conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, MD_main.drawView.pointSelect_mm.x) + MD_main.drawView.DrawView_TraslX;
            MD_main.drawView.pointSelectAssoluto.x = MD_main.drawView.pointSelect.x;
            //Y
            MD_main.drawView.pointSelect.y = conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, MD_main.drawView.pointSelect_mm.y) + MD_main.drawView.DrawView_TraslY;
            MD_main.drawView.pointSelectAssoluto.y = MD_main.drawView.pointSelect.y + Global.opt_touch_traslY_dito;
        }


    }

    public static void Progetto_Ridisegna_Pianta() {

        float Xfin = 0, Zfin = 0, Xini, Zini;
        float LargDis, AltDis, LargDis2, AltDis2, Xmin, Zmin, Xmax, Zmax;
        int ITmp;
        Boolean DisegnaPrimoPunto;
        Point pointI, pointII;
        PointPol pPolPCorr, pPolPPrec;
        final double DimPercTProgetto = 0.1;

        // Defaults that stay in place when there are no walls or the view has no size yet: scale
        // from the grid size and offsets from the margin.
        MD_main.drawView.DrawView_ScaleX = 1f / MD_main.drawView.DrawView_Grid_Dim;
        MD_main.drawView.DrawView_ScaleY = MD_main.drawView.DrawView_ScaleX;
        MD_main.drawView.DrawView_TraslAsseX = MD_main.drawView.DrawView_Margine;
        MD_main.drawView.DrawView_TraslAsseY = MD_main.drawView.DrawView_Margine;

        MD_main.drawView.pointsParetiDraw.clear();

        LargDis2 = MD_main.drawView.getDimX;
        AltDis2 = MD_main.drawView.getDimY;
        // Bounding box in mm over every wall's start and end.
        if ((Wall.Pareti_NTot != 0) && (LargDis2 > 0) && (AltDis2 > 0)) {
            //DISEGNO PROGETTO
            Xmin = 999999;
            Zmin = 999999;
            Xmax = -999999;
            Zmax = -999999;
            PareteDef parete = new PareteDef();
            for (ITmp = 1; ITmp <= Wall.Pareti_NTot; ITmp++) {
                parete=Wall.Pareti_List.get(ITmp-1);
                if (parete.startX < Xmin)Xmin = parete.startX;
                if (parete.startZ < Zmin)Zmin = parete.startZ;
                if (parete.startX > Xmax)Xmax = parete.startX;
                if (parete.startZ > Zmax) Zmax = parete.startZ;
                if (parete.endX < Xmin)Xmin = parete.endX;
                if (parete.endZ < Zmin) Zmin = parete.endZ;
                if (parete.endX > Xmax)Xmax = parete.endX;
                if (parete.endZ > Zmax) Zmax = parete.endZ;
            }

            //Ingombro
            if (Math.abs(Xmax - Xmin) > Math.abs(Zmax - Zmin)) {
                // The margin is 10% of the larger extent plus 200 mm, added on all sides. Example
                // walls spanning 0–5000 × 0–3000: margin 700, box −700..5700 by −700..3700, i.e.
                // 6400 × 4400.
                Global.Draw_Margine = (int) Math.abs((DimPercTProgetto * (Xmax - Xmin)));
            } else {
                Global.Draw_Margine = (int) Math.abs((DimPercTProgetto * (Zmax - Zmin)));
            }
            Global.Draw_Margine = Global.Draw_Margine + 200;
            Xmin = Xmin - Global.Draw_Margine;
            Zmin = Zmin - Global.Draw_Margine;
            Xmax = Xmax + Global.Draw_Margine;
            Zmax = Zmax + Global.Draw_Margine;

            //Coordinate assolute
            LargDis = (float) Math.rint((Xmax - Xmin));
            AltDis = (float) Math.rint((Zmax - Zmin));

            //Scala
            MD_main.drawView.DrawView_ScaleX = LargDis2 / LargDis;
            // Both axes take the smaller of the two fits, so a plan wider than the view still fits.
            MD_main.drawView.DrawView_ScaleY = Math.min(MD_main.drawView.DrawView_ScaleX, AltDis2 / AltDis);
            // Continuing the example on a 1280 × 720 view: the width fit is 0.2 and the height fit
            // ≈ 0.164, so both scales are ≈ 0.164 px per mm, and the offsets below are 700, which
            // puts Xmin and Zmin at pixel 0.
            MD_main.drawView.DrawView_ScaleX = MD_main.drawView.DrawView_ScaleY;

            //TRAS ASSE X
            MD_main.drawView.DrawView_TraslAsseX = -Xmin;
            //TRAS ASSE Y
            MD_main.drawView.DrawView_TraslAsseY = -Zmin;
            MD_main.drawView.pointsParetiDraw.clear();

            //Pareti (punto/point globale)
            if (Wall.Pareti_NTot != 0) {
                // Walls are stored as points: a start point only for wall 1 or when a wall does
                // not begin where the previous one ended, then an end point labelled with the wall
                // number. A connected chain therefore adds one point per wall plus one.
                DisegnaPrimoPunto = false;
                for (ITmp = 1; ITmp <= Wall.Pareti_NTot; ITmp++) {
                    Xini = Wall.Pareti_List.get(ITmp - 1).startX;
                    Zini = Wall.Pareti_List.get(ITmp - 1).startZ;

                    DisegnaPrimoPunto = false;
                    if (ITmp == 1) {
                        DisegnaPrimoPunto = true;
                    } else {
                        if ((Xini != Xfin) || (Zini != Zfin)) {
                            DisegnaPrimoPunto = true;
                        }
                    }
                    Xfin = Wall.Pareti_List.get(ITmp - 1).endX;
                    Zfin = Wall.Pareti_List.get(ITmp - 1).endZ;

                    if (DisegnaPrimoPunto) {
                        pointI = new Point();
                        pointI.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Xini);
                        pointI.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, Zini);
                        pointI.label = "";
                        pointI.start = true;
                        MD_main.drawView.pointsParetiDraw.add(pointI);
                    }

                    pointII = new Point();
                    pointII.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, Xfin);
                    pointII.y = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseY, Zfin);
                    pointII.label = String.valueOf(ITmp);
                    pointII.start = false;
                    MD_main.drawView.pointsParetiDraw.add(pointII);

                    //Angolo tra parete attuale e precedente
                    if (ITmp == 1) {
                        Wall.Pareti_List.get(ITmp - 1).AngoloParPrec = 0f;
                    } else {
                        // AngoloParPrec is the angle at the joint from the current wall's
                        // direction to the previous wall reversed, rounded to 2 decimals and
                        // brought into [0, 360); it is 0 when the walls do not touch exactly.
                        // Example previous (0,0)→(1000,0), current (1000,0)→(1000,1000): reversed
                        // previous 180°, current 90°, angle 90°.
                        if ((Wall.Pareti_List.get(ITmp - 2).endX == Wall.Pareti_List.get(ITmp - 1).startX) && (Wall.Pareti_List.get(ITmp - 2).endZ == Wall.Pareti_List.get(ITmp - 1).startZ)) {
                            pPolPCorr = new PointPol();
                            pPolPPrec = new PointPol();

                            pPolPCorr = Wall.CoordCartAPol(Wall.Pareti_List.get(ITmp - 1).endX - Wall.Pareti_List.get(ITmp - 1).startX, Wall.Pareti_List.get(ITmp - 1).endZ - Wall.Pareti_List.get(ITmp - 1).startZ);
                            pPolPPrec = Wall.CoordCartAPol(Wall.Pareti_List.get(ITmp - 2).startX - Wall.Pareti_List.get(ITmp - 2).endX, Wall.Pareti_List.get(ITmp - 2).startZ - Wall.Pareti_List.get(ITmp - 2).endZ);

                            Wall.Pareti_List.get(ITmp - 1).AngoloParPrec = (float) Math.round((pPolPPrec.angolo - pPolPCorr.angolo) * 100f) / 100;
                            if (Wall.Pareti_List.get(ITmp - 1).AngoloParPrec < 0) {
                                Wall.Pareti_List.get(ITmp - 1).AngoloParPrec = Wall.Pareti_List.get(ITmp - 1).AngoloParPrec + 360f;
                            }
                        } else {
                            Wall.Pareti_List.get(ITmp - 1).AngoloParPrec = 0f;
                        }
                    }
                }
            }

            // Margin in pixels, then the grid step for 100 mm in pixels, enlarged tenfold to 1 m
            // when under 5 pixels; Grid_Dim also feeds the default scale at the start of the next
            // call.
            MD_main.drawView.DrawView_Margine = Global.Draw_Margine * MD_main.drawView.DrawView_ScaleX * MD_main.drawView.DrawView_Zoom;
            MD_main.drawView.DrawView_Grid_Dim = 100 * MD_main.drawView.DrawView_ScaleX;
            if (MD_main.drawView.DrawView_Grid_Dim < 5) {
                MD_main.drawView.DrawView_Grid_Dim = MD_main.drawView.DrawView_Grid_Dim * 10;
            }
        }
        // Unless a recalculation pass is already requested, a plain redraw is requested;
        // invalidate schedules the view's onDraw.
        if (MD_main.drawView.ModalitaDraw != MD_main.drawView.RICALCOLA_E_RIDISEGNA) {
            MD_main.drawView.ModalitaDraw = MD_main.drawView.RIDISEGNA;
            MD_main.drawView.invalidate();
        }

    }

    public static void Progetto_Ridisegna_Frontale() {

        float LargDis, AltDis, LargDis2, AltDis2, Xmin, Zmin, Xmax, Zmax;
        double DimPercTProgetto = 0.1;

        MD_main.drawView.DrawView_ScaleX = 1f / MD_main.drawView.DrawView_Grid_Dim;
        MD_main.drawView.DrawView_ScaleY = MD_main.drawView.DrawView_ScaleX;
        MD_main.drawView.DrawView_TraslAsseX = MD_main.drawView.DrawView_Margine;
        MD_main.drawView.DrawView_TraslAsseY = MD_main.drawView.DrawView_Margine;

        // The plan points are cleared here and not refilled in front view.
        MD_main.drawView.pointsParetiDraw.clear();

        //Dimensioni dell'area di disegno
        LargDis2 = MD_main.drawView.getDimX;
        AltDis2 = MD_main.drawView.getDimY;

        //DISEGNO PROGETTO
        Xmin = 0;
        Zmin = 0;
        // Needs a valid current wall, since Pareti throws otherwise; the box is that wall seen
        // from the front, its length by its height.
        Xmax = Pareti(Parete_Attuale).LungParete;
        Zmax = Pareti(Parete_Attuale).AltezzaParete;

        //Ingombro
        if (Math.abs(Xmax - Xmin) > Math.abs(Zmax - Zmin)) {
            Global.Draw_Margine = (int) Math.abs((DimPercTProgetto * (Xmax - Xmin)));
        } else {
            Global.Draw_Margine = (int) Math.abs((DimPercTProgetto * (Zmax - Zmin)));
        }
        Global.Draw_Margine = Global.Draw_Margine + 200;
        Xmin = Xmin - Global.Draw_Margine;
        Zmin = Zmin - Global.Draw_Margine;
        Xmax = Xmax + Global.Draw_Margine;
        Zmax = Zmax + Global.Draw_Margine;

        //Coordinate assolute
        LargDis = (float) Math.rint((Xmax - Xmin));
        AltDis = (float) Math.rint((Zmax - Zmin));

        //Scala
        MD_main.drawView.DrawView_ScaleX = LargDis2 / LargDis;
        MD_main.drawView.DrawView_ScaleY = AltDis2 / AltDis;
        // Same fit as in plan: the smaller scale is used for both axes.
        if (MD_main.drawView.DrawView_ScaleX < MD_main.drawView.DrawView_ScaleY) {
            MD_main.drawView.DrawView_ScaleY = MD_main.drawView.DrawView_ScaleX;
        } else {
            MD_main.drawView.DrawView_ScaleX = MD_main.drawView.DrawView_ScaleY;
        }

        //TRAS ASSE X
        MD_main.drawView.DrawView_TraslAsseX = -Xmin;
        //TRAS ASSE Y
        MD_main.drawView.DrawView_TraslAsseY = -Zmin;

        MD_main.drawView.DrawView_Margine = Global.Draw_Margine * MD_main.drawView.DrawView_ScaleX * MD_main.drawView.DrawView_Zoom;
        MD_main.drawView.DrawView_Grid_Dim = 100 * MD_main.drawView.DrawView_ScaleX;
        if (MD_main.drawView.DrawView_Grid_Dim < 5) {
            MD_main.drawView.DrawView_Grid_Dim = MD_main.drawView.DrawView_Grid_Dim * 10;
        }

        if (MD_main.drawView.ModalitaDraw != MD_main.drawView.RICALCOLA_E_RIDISEGNA) {
            MD_main.drawView.ModalitaDraw = MD_main.drawView.RIDISEGNA;
            MD_main.drawView.invalidate();
        }
    }

    public static void Pareti_to_Vett_Pareti() {
        int NumPareteTmp;
        Vett_Pareti_NTot = 0;

        for (NumPareteTmp = 1; NumPareteTmp <= Pareti_NTot; NumPareteTmp++) {
            PareteDef parete = new PareteDef();
            parete=Pareti_List.get(NumPareteTmp-1);

            // Walls 1 and 2 share entry 1: wall 1 fills start, end and lengths, and wall 2 adds
            // the following length, its end as X3/Z3 and its angle. Each later wall gets its own
            // entry, so wall n lands at index n − 1. Example 4 walls: entries 1, 2, 3 and
            // Vett_Pareti_NTot = 3.
            if ((NumPareteTmp != 1) && (NumPareteTmp != 2)) {
                Vett_Pareti_NTot++;
                Vett_Pareti[Vett_Pareti_NTot].X1 = parete.startX;
                Vett_Pareti[Vett_Pareti_NTot].Z1 = parete.startZ;
                Vett_Pareti[Vett_Pareti_NTot].X2 = parete.endX;
                Vett_Pareti[Vett_Pareti_NTot].Z2 = parete.endZ;
                Vett_Pareti[Vett_Pareti_NTot].LungParete = parete.LungParete;
                Vett_Pareti[Vett_Pareti_NTot].AltezzaParete = parete.AltezzaParete;
                Vett_Pareti[Vett_Pareti_NTot].AngolazioneAsseX = parete.AngoloAsseX;
                // AngoloParPrec is the value computed by the last Progetto_Ridisegna_Pianta run;
                // wall changes made since then are not reflected.
                Vett_Pareti[Vett_Pareti_NTot].Angolo = parete.AngoloParPrec;
                Vett_Pareti[Vett_Pareti_NTot].Diagonale = 0;
                Vett_Pareti[Vett_Pareti_NTot].LungPareteSuccessiva = 0;
                Vett_Pareti[Vett_Pareti_NTot].X3 = parete.endX;
                Vett_Pareti[Vett_Pareti_NTot].Z3 = parete.endZ;
            } else {
                // Reset to 1 for both wall 1 and wall 2, so wall 2 updates the same entry that
                // wall 1 filled.
                Vett_Pareti_NTot = 1;
                if (NumPareteTmp == 1) {
                    Vett_Pareti[Vett_Pareti_NTot].X1 = parete.startX;
                    Vett_Pareti[Vett_Pareti_NTot].Z1 = parete.startZ;
                    Vett_Pareti[Vett_Pareti_NTot].X2 = parete.endX;
                    Vett_Pareti[Vett_Pareti_NTot].Z2 = parete.endZ;
                    Vett_Pareti[Vett_Pareti_NTot].LungParete = parete.LungParete;
                    Vett_Pareti[Vett_Pareti_NTot].AltezzaParete = parete.AltezzaParete;
                    Vett_Pareti[Vett_Pareti_NTot].AngolazioneAsseX = parete.AngoloAsseX;
                    Vett_Pareti[Vett_Pareti_NTot].Angolo = 0;
                    Vett_Pareti[Vett_Pareti_NTot].Diagonale = 0;
                    Vett_Pareti[Vett_Pareti_NTot].LungPareteSuccessiva = 0;
                    Vett_Pareti[Vett_Pareti_NTot].X3 = parete.endX;
                    Vett_Pareti[Vett_Pareti_NTot].Z3 = parete.endZ;
                } else {
                    Vett_Pareti[Vett_Pareti_NTot].LungPareteSuccessiva = parete.LungParete;
                    Vett_Pareti[Vett_Pareti_NTot].X3 = parete.endX;
                    Vett_Pareti[Vett_Pareti_NTot].Z3 = parete.endZ;
                    Vett_Pareti[Vett_Pareti_NTot].Angolo = parete.AngoloParPrec;
                }

            }
        }
    }

    /**
     * Clears the wall list and count and sets Parete_Attuale to 0; Vett_Pareti only has its count
     * reset, and elements keep their wall numbers.
     */
    public static void Pareti_Cancella() {
        Vett_Pareti_NTot = 0;
        Pareti_List.clear();
        Wall.Pareti_NTot = 0;
        Wall.Parete_Attuale = 0;
    }

    public static void Parete_Cancella(int NParete) {
        int index = 0;
        //SPOSTO INDIETRO DI UNA POSIZIONE LE PARETI SUCCESSIVE
        for (int i = NParete; i < Wall.Pareti_NTot; i++) {
            PareteDef pareteSwap2 = new PareteDef();
            pareteSwap2 = Pareti_List.get(i);
            Pareti_List.set(i-1, pareteSwap2);
        }

        //CANCELLO ULTIMO VETTORE PARETI
        Pareti_List.remove(Pareti_NTot - 1);
        Wall.Pareti_NTot--;

        //AGGIORNO IL NUMERO PARETE DEGLI ELEMENTI
        for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
            index++;
            // Elements on later walls follow their wall down one number; elements on the deleted
            // wall also drop by one, onto the previous wall number, or 0 when wall 1 is deleted.
            if (VectEleCompI.Parete >= NParete) {
                VectEleCompI.Parete = VectEleCompI.Parete - 1;
            }
        }
    }

    public static void Parete_Swap(int nParete1, int nParete2) {
        //SWAP PARETE
        PareteDef pareteSwap1 = new PareteDef();
        // Both numbers are 1-based; equal numbers leave everything as it was.
        pareteSwap1 = Pareti_List.get(nParete1 - 1);
        PareteDef pareteSwap2 = new PareteDef();
        pareteSwap2 = Pareti_List.get(nParete2 - 1);
        Pareti_List.set(nParete1 - 1, pareteSwap2);
        Pareti_List.set(nParete2 - 1, pareteSwap1);

        //SE IL NUMERO PARETE E' DEL VETTORE ELEMENTI MOBILI, LO INVERTO CON L ALTRA
        int nParete;
        for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
            nParete = VectEleCompI.Parete;
            // Both tests read the element's original wall number, because Parete is written only
            // after them. Elements on either wall move to the other, and the rest keep theirs.
            if (VectEleCompI.Parete == nParete1) {
                nParete = nParete2;
            }
            if (VectEleCompI.Parete == nParete2) {
                nParete = nParete1;
            }
            VectEleCompI.Parete = nParete;
        }
    }

    //Controllo parete ridondante (se coincide con un'altra)
    public static Boolean Parete_sovrapposta(PareteDef parete) {
        int iParete;
        Boolean Sovrapposta;
        Sovrapposta = false;
        for (iParete = 1;iParete <= Pareti_NTot;iParete++) {
            // Exact float equality on all four coordinates in the same direction, so a wall with
            // start and end swapped is not reported; the search stops at the first match.
            if ((parete.startX == Wall.Pareti(iParete).startX) && (parete.startZ == Wall.Pareti(iParete).startZ) && (parete.endX == Wall.Pareti(iParete).endX) && (parete.endZ == Wall.Pareti(iParete).endZ) ) {
                Sovrapposta = true;
                break;
            }
        }
        return Sovrapposta;
    }
}
