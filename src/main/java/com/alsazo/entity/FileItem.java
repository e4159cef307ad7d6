/*
 * Describes one entry of a local file list and orders entries for sorting; date and size are kept
 * as display text, while modelDate is used only for ordering.
 */
package com.alsazo.entity;

/**
 * 本地文件列表的一项（文本文件或含文本文件的文件夹）。排序：文件夹在前，再按修改时间新的在前。
 */
public class FileItem implements Comparable<FileItem> {
	private String fileName;
	private String filePath;
	private String fileData;
	private String fileSize;
	private long modelDate;
	private boolean folder;
	private int folderSize;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** 修改时间的显示文字 */
	public String getFileData() {
		return fileData;
	}

	public void setFileData(String fileData) {
		this.fileData = fileData;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setModelDate(long modelDate) {
		this.modelDate = modelDate;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public int getFolderSize() {
		return folderSize;
	}

	public void setFolderSize(int folderSize) {
		this.folderSize = folderSize;
	}

	@Override
	public int compareTo(FileItem another) {
		if (folder != another.folder) {
			return folder ? -1 : 1;
		}
		// The arguments are swapped so a larger timestamp sorts first: with dates 200 and 100,
		// compare(100, 200) is negative, putting the 200 item ahead. Long.compare avoids the
		// overflow that subtracting two longs could cause.
		return Long.compare(another.modelDate, modelDate);
	}
}
