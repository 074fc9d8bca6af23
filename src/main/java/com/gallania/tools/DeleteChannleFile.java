/*
 * An Ant task that gathers each non-directory entry under channelDir recursively, strips
 * channelDir's path prefix from each to get a relative path, then deletes the file at that same
 * relative path under rootDir. Both directories must be set before execute runs; a file that
 * cannot be deleted fails the build.
 */
package com.gallania.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * fuction:渠道文件处理工具．</br>
 * 删除其它渠道文件．</br>
 */
public class DeleteChannleFile extends Task{
	
	private File channelDir;
	private File rootDir;
	
	public File getChannelDir() {
		return channelDir;
	}

	public void setChannelDir(File channelDir) {
		this.channelDir = channelDir;
	}

	public File getRootDir() {
		return rootDir;
	}

	public void setRootDir(File rootDir) {
		this.rootDir = rootDir;
	}

	@Override
	public void execute() throws BuildException {
		try {
			List<String> channelFiles = new ArrayList<String>();
			listChannelFiles(this.channelDir , channelFiles);
			List<String> relativeFiles = new ArrayList<String>();
			for (String file : channelFiles) {
				// For channelDir "ch" and file "ch/res/a.png" this yields "/res/a.png", which new
				// File(rootDir, ...) resolves under rootDir.
				relativeFiles.add(
					file.substring(this.channelDir.getPath().length()));
				log("channel file:" + file.substring(this.channelDir.getPath().length()));
			}

			log("delete files from channel");
			// A missing or non-directory rootDir only logs; nothing is deleted and the build
			// continues.
			if (this.rootDir.exists() && this.rootDir.isDirectory()){
				File temp = null;
				for (String file : relativeFiles){
					temp = new File(this.rootDir , file);
					// Paths absent under rootDir are skipped silently.
					if (temp.exists()){
						// Only files are listed, so directories under rootDir are never removed.
						if (!temp.delete()){
							throw new BuildException("can not delete file:" + temp.getPath());
						}
						log("delete file:" + temp.getPath());
					}
				}
			}
			else{
				log("error rootDir must be a directory" , Project.MSG_INFO);
			}
        } 
        catch (Exception e) {
        	e.printStackTrace();
            // This also rewraps the BuildException thrown for an undeletable file.
            throw new BuildException(e);
        }
	}
	
	/**
	 * 列出所有具体文件（指定文件夹中）
	 */
	private void listChannelFiles(File dir , List<String> files){
		try{
			if (dir.isDirectory()){
				File[] subFiles = dir.listFiles();
				// listFiles returns null on an I/O error, so that directory then contributes
				// nothing.
				if (subFiles != null){
					for (File subFile : subFiles){
						if (subFile.isDirectory()){
							listChannelFiles(subFile , files);
						}
						else{
							files.add(subFile.getPath());
						}
					}
				}
			}
			else if (dir.isFile()){
				if (dir.exists()){
					files.add(dir.getPath());
				}
			}
		}
		catch(Exception e){
			throw new BuildException(e);
		}
	}
}
