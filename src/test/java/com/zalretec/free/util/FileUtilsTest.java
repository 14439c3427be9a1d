/*
 * Checks FileUtils' property-file and file-writing helpers on files in a temporary folder, plus a
 * StringCipher round trip and that the two MD5 helpers agree. The TemporaryFolder rule gives each
 * test a fresh directory, so no file carries over between tests.
 */
package com.zalretec.free.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Takes alternating keys and values; an odd count would index past the end of the array.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String read(File file) throws Exception {
        // Decoded with the platform default charset, enough for the ASCII content written here.
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void propertiesAreWrittenKeptMergedAndReplaced() {
        String path = new File(folder.getRoot(), "app.properties").getPath();
        FileUtils.setProperty(path, "a", "1", null);
        FileUtils.setProperty(path, "b", "2", null);
        assertEquals("1", FileUtils.getProperty(path, "a", "x"));
        assertEquals("x", FileUtils.getProperty(path, "missing", "x"));
        // An empty key gives null rather than the default "x".
        assertNull(FileUtils.getProperty(path, "", "x"));

        // With true the new entries merge into the file: b changes from 2 to 3, c is added and a
        // is kept; false below replaces the whole file.
        FileUtils.saveProperties(path, map("b", "3", "c", "4"), true, null);
        assertEquals(map("a", "1", "b", "3", "c", "4"), FileUtils.loadProperties(path, "UTF-8"));
        FileUtils.saveProperties(path, map("d", "5"), false, null);
        assertEquals(map("d", "5"), FileUtils.loadProperties(path, "UTF-8"));
    }

    @Test
    public void filesAreWrittenAppendedCopiedAndMoved() throws Exception {
        File source = new File(folder.getRoot(), "source");
        assertTrue(FileUtils.writeText("hello", source.getPath(), false));
        assertTrue(FileUtils.writeBytes(" world".getBytes(), source.getPath(), true));
        assertEquals("hello world", read(source));

        File copy = new File(folder.getRoot(), "copy");
        // Copying leaves the source in place, unlike the move that follows.
        assertTrue(FileUtils.copyFile(source, copy, false));
        assertTrue(source.exists());
        File moved = new File(folder.getRoot(), "moved");
        assertTrue(FileUtils.moveOrCopyFile(copy.getPath(), moved.getPath(), true));
        assertFalse(copy.exists());
        assertEquals("hello world", read(moved));
        // Copying from a file that no longer exists reports false.
        assertFalse(FileUtils.copyFile(copy, source, false));

        // Writing with false replaces the earlier "hello world".
        assertTrue(FileUtils.writeText("new", source.getPath(), false));
        assertEquals("new", read(source));

        File streamed = new File(folder.getRoot(), "sub/dir/streamed");
        // The missing sub/dir folders are created; a second write with false fails because the
        // file now exists, and true overwrites rather than appends, leaving "two".
        assertTrue(FileUtils.writeStream(new ByteArrayInputStream("one".getBytes()), streamed.getPath(), false));
        assertFalse(FileUtils.writeStream(new ByteArrayInputStream("two".getBytes()), streamed.getPath(), false));
        assertTrue(FileUtils.writeStream(new ByteArrayInputStream("two".getBytes()), streamed.getPath(), true));
        assertEquals("two", read(streamed));
    }

    @Test
    public void theRequestCipherRoundTripsAndBothMd5HelpersAgree() {
        String text = "m=search&q=Blue+Horizon&offset=0 是动词";
        assertEquals(text, StringCipher.decode(StringCipher.encode(text)));
        // A string that is not cipher output decodes to the empty string.
        assertEquals("", StringCipher.decode("abc"));

        // The standard MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        String url = "http://www.songportal.example/track/r03";
        assertEquals(Md5Utils.md5(url), FileUtils.md5Hash(url));
    }
}
