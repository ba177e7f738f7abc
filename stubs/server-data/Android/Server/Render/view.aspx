<html><body>
<h3>Render album</h3>
<img src="out/1001.jpg"><br>
<a href="TIPS:ANDROID_RENDER_DownLoad out/1001.jpg,1001">Save the image</a> |
<a href="TIPS:ANDROID_PROJECT_DownLoad out/1001.MD">Load the project</a> |
<a href="TIPS:ANDROID_PDF_DownLoad out/1001.pdf,Render1001">PDF</a> |
<a href="TIPS:ANDROID_V3D_DownLoad V3D/sample.V3DM,1001">3D</a> |
<a href="TIPS:ANDROID_KEEPLOCAL_DownLoad out/1001.jpg:JPG;out/1001.MD:MD;out/1001.pdf:PDF,1001">Keep in the album</a>
</body></html>
