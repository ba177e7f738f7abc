/*
 * Accepts only names ending in upper-case .MD, ignoring the directory; lower-case .md is rejected.
 */
package com.rendatix.android.masterdesign;

import java.io.File;
import java.io.FilenameFilter;

class MDFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		if (name.endsWith(".MD")){
			return true;
		}else{
			return false;
		}
		
	}
}
