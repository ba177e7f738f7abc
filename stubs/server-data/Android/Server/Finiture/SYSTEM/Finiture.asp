<html><body>
<h3>Finishes</h3>
<a href="TIPS:TAL FINISH_PANEL_GENERICO_PARETI_OK.TAL,3;PARETI">Walls: white</a> |
<a href="TIPS:TAL FINISH_PANEL_GENERICO_PARETI_OK.TAL,4;PAVIMENTI">Floors: oak</a> |
<a href="TIPS:TAL FINISH_PANEL_GENERICO_PARETI_OK.TAL,5;SOFFITTI">Ceilings: white</a>
</body></html>
