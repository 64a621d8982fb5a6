/*
 * Scans one directory, skipping its subfolders, and keeps each file whose extension equals
 * fileType as an unchecked Bean. Set fileType first, or nothing matches. beans grows across calls,
 * so scanning twice adds each file twice.
 */
package cc.gallera.gallera.newFile;

import android.util.Log;

import cc.gallera.gallera.Bean.Bean;

import java.io.File;
import java.util.ArrayList;

public class FilesGet {

	private int index;
	private String fileType;
	ArrayList<Bean> beans = new ArrayList<Bean>();
	
	public ArrayList<Bean> getBeans(){
		return this.beans;
	}
	
	public ArrayList<Bean> getAllOggFiles(File file){

		try {
			// For a missing directory, listFiles gives null and the loop throws. The catch then
			// returns beans unchanged.
			File[] list = file.listFiles();

			for (File f : list) {
				Log.e("filePath", f.getAbsolutePath());
				// 如果找到的项为文件夹，则不进行操作。
				if (f.isDirectory()) {
					continue;
				}

				if (isNeedTyped(f.getName())) {
					Bean bean = new Bean(f, false);
					beans.add(bean);
				}
			}
		} catch (Exception e) {

		}

		return beans;
	}

	/**
	 * 判断文件后缀名
	 * 
	 * @param fileName
	 *            形如：a.ogg
	 * @return 如果该文件后缀与fileType相同，返回true，反之，返回false
	 */
	private boolean isNeedTyped(String fileName) {
		boolean isOggFile = false;

		// For "a.ogg" index is 1, so "ogg" is compared. With no dot index is -1, so the whole name
		// is compared. The match is case-sensitive.
		index = fileName.lastIndexOf(".");
		isOggFile = (fileName.substring(index + 1, fileName.length()))
				.equals(fileType);

		return isOggFile;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
}
