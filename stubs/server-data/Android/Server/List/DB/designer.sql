-- Builds ANDROID_Designer(DEMO).db3, the stand-in catalogue DB of producer DEMO:
--   sqlite3 'ANDROID_Designer(DEMO).db3' < designer.sql
CREATE TABLE ANDROID_MODELLI (Descrizione TEXT, Varianti TEXT);
CREATE TABLE ANDROID_VARIANTI (Codice TEXT, Gruppo TEXT, Ordinamento INTEGER, Tipo_Input TEXT, "Default" TEXT,
  Descrizione TEXT, Mostra_in_Finiture INTEGER, Mostra_in_EditCampi INTEGER);
CREATE TABLE ANDROID_VARIANTI_Dettaglio (Codice TEXT, Valore TEXT, Ordinamento INTEGER, Descrizione TEXT);

-- model CUCINA: its variants dialog opens on the first insert (Varianti split over two lines)
INSERT INTO ANDROID_MODELLI VALUES ('CUCINA', 'FINITURA=NOCE;' || char(13,10) || 'MANIGLIA;ANTA_VETRO');

-- one variant per input type: LST, LSE, LSN, LSD, L, ND, N, free text
INSERT INTO ANDROID_VARIANTI VALUES ('FINITURA', 'Finish', 1, 'LST', 'BIANCO', 'Finish', 1, 1);
INSERT INTO ANDROID_VARIANTI VALUES ('MANIGLIA', 'Finish', 2, 'LSE', 'M1', 'Handle', 1, 1);
INSERT INTO ANDROID_VARIANTI VALUES ('ANTA_VETRO', 'Finish', 3, 'L', '0', 'Glass door', 1, 1);
INSERT INTO ANDROID_VARIANTI VALUES ('PIANO', 'Top', 1, 'LSN', '40', 'Top thickness', 0, 1);
INSERT INTO ANDROID_VARIANTI VALUES ('SPESSORE', 'Top', 2, 'LSD', '2,0', 'Edge', 0, 1);
INSERT INTO ANDROID_VARIANTI VALUES ('ZOCCOLO', 'Size', 1, 'ND', '100', 'Plinth height', 0, 1);
INSERT INTO ANDROID_VARIANTI VALUES ('RIPIANI', 'Size', 2, 'N', '2', 'Shelves', 0, 1);
INSERT INTO ANDROID_VARIANTI VALUES ('SCRITTA', 'Size', 3, 'T', '', 'Label', 0, 1);

INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('FINITURA', 'BIANCO', 1, 'White');
INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('FINITURA', 'NOCE', 2, 'Walnut (dark)');
INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('MANIGLIA', 'M1', 1, 'Bar');
INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('MANIGLIA', 'M2', 2, 'Knob');
INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('PIANO', '40', 1, 'Top {DIMENSION_TO_ACTUALUM 40 } {RETS=UM_DESCRIZIONE}');
INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('PIANO', '60', 2, 'Top {DIMENSION_TO_ACTUALUM 60 }');
INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('SPESSORE', '1,0', 1, 'Thin');
INSERT INTO ANDROID_VARIANTI_Dettaglio VALUES ('SPESSORE', '2,0', 2, 'Thick');
