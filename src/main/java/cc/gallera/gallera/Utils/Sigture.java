/*
 * Keeps a static list of eight key file names, in four pairs of a .pk8 and a .x509.pem file. It
 * checks the signature folder against that list and copies the same names from assets into the
 * folder. The list starts empty, so initSignatureKey must run first. With an empty list,
 * checkSignatureFile gives false for any non-empty folder and CopySignatureFile copies nothing. A
 * second init adds each name again, so every file is then copied twice.
 */
package cc.gallera.gallera.Utils;

import android.content.Context;

import cc.gallera.gallera.FilePath.Paths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Sigture {

	// 基本签名文件名
	private static List<String> SignatureKey = new ArrayList<String>();
	
	/**
	 * 初始化基本签名文件名，暂时使用Android自带的4种默认签名方式
	 */
	public static void initSignatureKey() {

		SignatureKey.add("media.pk8");
		SignatureKey.add("media.x509.pem");

		SignatureKey.add("platform.pk8");
		SignatureKey.add("platform.x509.pem");

		SignatureKey.add("shared.pk8");
		SignatureKey.add("shared.x509.pem");

		SignatureKey.add("testkey.pk8");
		SignatureKey.add("testkey.x509.pem");

	}

	/**
	 * 检查签名文件夹下的文件
	 * 
	 * @return boolean 如果是4种Android系统默认签名方式则返回true；否则返回false
	 */
	public static boolean checkSignatureFile() {
		// True only if every file present has a listed name. Extra files give false, and an empty
		// folder gives true. A missing folder gives false, so the keys are copied.
		boolean isHad = true;
		File[] files = new File(Paths.SignaturePath).listFiles();
		if (files == null) {
			return false;
		}
		for (File item : files) {
			if (SignatureKey.contains(item.getName())) {
				isHad = true;
			} else {
				isHad = false;
				break;
			}
		}

		return isHad;
	}

	// copy签名文件，这里需要签名文件全部都在assect文件夹下
	public static void CopySignatureFile(Context mContext) {
		try {
			InputStream myInput = null;
			OutputStream myOutput = null;
			File SigFile = new File(Paths.SignaturePath);
			if (!SigFile.exists()) {
				SigFile.mkdirs();
			}

			// Copies each listed asset to a file of the same name in the folder. If any open, read
			// or write throws, the empty catch ends the loop, so the names after it are not
			// copied.
			for (int i = 0; i < SignatureKey.size(); i++) {
				myInput = mContext.getResources().getAssets()
						.open(SignatureKey.get(i));
				File Outfile = new File(Paths.SignaturePath + "/"
						+ SignatureKey.get(i));
				// An old file is deleted and then recreated by the FileOutputStream below, so
				// every copy replaces what was there.
				if (!Outfile.exists()) {
					Outfile.createNewFile();
				} else {
					Outfile.delete();
				}
				myOutput = new FileOutputStream(Outfile);
				byte[] buffer = new byte[2048];
				int length;
				// Copies in 2048-byte chunks until read returns -1 at the end of the asset.
				while ((length = myInput.read(buffer, 0, 2048)) != -1) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			}

		} catch (Exception e) {

		}
	}

}
