/*
 * Creates a directory and any missing parents; does nothing if it exists.
 */
package com.zalneto.sgclnew.util;

import java.io.File;

public class FileUtil {
	/* 创建目录及其上级目录 */
	public static void createPath(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
