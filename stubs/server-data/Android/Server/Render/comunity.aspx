<html><body>
<h3>Community</h3>
<img src="out/1001.jpg"><br>
<a href="TIPS:ANDROID_PROJECT_DownLoadFile 1001.MD">Load the project</a> |
<a href="TIPS:ANDROID_V3D_DownLoad V3D/sample.V3DM,1001">3D</a> |
<a href="TIPS:ANDROID_COMUNITY_Project_UpLoad 77">Send your project to this post</a>
</body></html>
