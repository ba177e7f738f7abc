<html><body>
<h3>Finishes</h3>
<a href="TIPS:TAL FINISH_PANEL_GENERICO_PIANO_OK.TAL,7;2">Top: oak</a> |
<a href="TIPS:TAL FINISH_PANEL_GENERICO_PIANO_OK.TAL,9;2">Top: walnut</a> |
<a href="TIPS:TAL FINISH_PANEL_GENERICO_PIANO_OK.TAL,5;1">Doors: white</a> |
<a href="TIPS:TAL FINISH_PANEL_GENERICO_PIANO_DEF_OK.TAL,1;RAL9010">Doors: RAL 9010</a>
</body></html>
