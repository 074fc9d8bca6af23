/*
 * Runs the Ant target "delete" from build.xml against temporary folders and checks that it removes
 * each file under root whose relative path matches a file under channel. Files are made first,
 * then paths are passed in as properties, then the target runs, and the results are read from disk
 * and the build log.
 */
package com.gallania.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.BuildFileRule;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeleteChannleFileTest {

	@Rule
	public BuildFileRule buildRule = new BuildFileRule();

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void setUp() {
		buildRule.configureProject("build.xml");
	}

	/**
	 * Parent folders are created first so nested paths like "x/y/nested.png" work.
	 */
	private File file(File dir, String path) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * The properties must be set before the target runs, because the target reads them.
	 */
	private void run(File channel, File root) {
		buildRule.getProject().setProperty("channel", channel.getPath());
		buildRule.getProject().setProperty("root", root.getPath());
		buildRule.executeTarget("delete");
	}

	@Test
	public void deletesTheChannelFilesFromRoot() throws IOException {
		File channel = temp.newFolder("channel");
		File root = temp.newFolder("root");
		file(channel, "top.png");
		file(channel, "x/y/nested.png");
		File top = file(root, "top.png");
		File nested = file(root, "x/y/nested.png");
		// This file has no match under channel, so it must survive.
		File other = file(root, "x/other.png");

		run(channel, root);

		assertFalse(top.exists());
		assertFalse(nested.exists());
		assertTrue(other.exists());
		assertTrue(new File(channel, "top.png").exists());
		assertTrue(new File(channel, "x/y/nested.png").exists());
		assertTrue(buildRule.getLog().contains("delete file:" + nested.getPath()));
	}

	@Test
	public void missingRootDirIsLoggedAndBuildGoesOn() throws IOException {
		File channel = temp.newFolder("channel");
		file(channel, "top.png");

		// This folder is never created, so the target must log the error instead of failing.
		run(channel, new File(temp.getRoot(), "missing"));

		assertTrue(buildRule.getLog().contains("error rootDir must be a directory"));
	}
}
