/*
 * End-to-end tests of downloading. Each test makes MainActivity request a track, runs
 * DownloadService under Robolectric against the AppTestBase catalogue, and checks three things:
 * DataHelper rows, written files and DownloadsFragment rows. download is the shared path from a
 * request to a running service, while row and progress read the UI back by internalId. row(1)
 * assumes the test's first insert gets internalId 1.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ProgressBar;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.database.DataHelper;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.services.DownloadService;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.DownloadsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DownloadTest extends AppTestBase {

    /**
     * Opens the same downloads.db as the app, so tests can seed rows and read what the service
     * wrote.
     */
    private final DataHelper data = new DataHelper(RuntimeEnvironment.getApplication());

    /** Asks MainActivity to download the track, then runs the service it started, as the system would. */
    private IntentServiceController<DownloadService> download(int sid) {
        // addSongDownload starts the service. Robolectric only records started services, so the
        // intent is taken from the shadow's queue and run by hand.
        activity.addSongDownload(sid);
        Intent intent = shadowOf(activity).getNextStartedService();
        IntentServiceController<DownloadService> service = Robolectric.buildIntentService(DownloadService.class, intent).create();
        // onStartCommand passes the intent to the IntentService's worker thread, where
        // onHandleIntent runs away from the test thread. sid is reused as the start id.
        service.get().onStartCommand(intent, 0, sid);
        return service;
    }

    private View row(int internalId) {
        // getDownloadById returns null until the row has been added, and the waitFor conditions
        // below depend on that.
        return ((DownloadsFragment) activity.getDownloadFragment()).getDownloadById(internalId);
    }

    private static int progress(View row) {
        return ((ProgressBar) row.findViewById(R.id.videoDownloadProgress)).getProgress();
    }

    @Test
    public void downloadsWriteTheAudioAndComplete() throws Exception {
        start(new Intent());
        download(1);
        download(2);
        // Both rows must exist and be completed. getAll is called afresh every time the condition
        // is checked.
        waitFor(() -> data.getAll().size() == 2 && data.getAll().stream().allMatch(SongDownload::isCompleted));
        for (SongDownload song : data.getAll()) {
            // The file name is internalId, a dash, the title without spaces, then .mp3. Downloads
            // run one after another, so Blue Sky gets internalId 1 and the file 1-BlueSky.mp3.
            assertEquals(song.getInternalId() + "-" + song.getTitle().replace(" ", "") + ".mp3", new File(song.getPath()).getName());
            // ISO_8859_1 maps each byte to exactly one char, so this compares the bytes exactly as
            // they were served.
            assertEquals(song.getId() == 1 ? "sky audio" : "moon audio",
                    new String(Files.readAllBytes(new File(song.getPath()).toPath()), StandardCharsets.ISO_8859_1));
            assertEquals(song.getTitle(), text(row(song.getInternalId()), R.id.videoTitle));
            assertEquals("Completed", text(row(song.getInternalId()), R.id.videoStatus));
            assertEquals(100, progress(row(song.getInternalId())));
        }
        controller.pause().stop().destroy();
        // Destroying the activity stops both services. Summing the two song extras (1 + 2 = 3)
        // checks both ids whatever order they were stopped in.
        assertEquals(3, shadowOf(activity).getNextStoppedService().getIntExtra("song", 0)
                + shadowOf(activity).getNextStoppedService().getIntExtra("song", 0));
    }

    @Test
    public void downloadsPageListsSavedDownloadsAndFollowsProgress() throws Exception {
        SongDownload done = new SongDownload();
        done.setTitle("Old Hit");
        done.setCompleted(true);
        SongDownload running = new SongDownload();
        running.setTitle("Half Way");
        running.setDownloading(true);
        running.setProgress(15);
        running.setDataProgress(512);
        // 3355443 / 1024 / 1024 is about 3.2, so the size shows as 3.2 MB.
        running.setFileSize(3355443);
        // Inserted in this order, so done comes before running in getAll and on the page.
        done.setInternalId((int) data.insert(done));
        running.setInternalId((int) data.insert(running));

        // The extra opens the downloads tab, whose fragment loads the two seeded rows in
        // onCreateView.
        start(new Intent().putExtra("select_tab", "downloads"));
        assertEquals("Completed", text(row(done.getInternalId()), R.id.videoStatus));
        // The status joins percent, bytes so far and size. 512 is below 1024, so it stays in
        // bytes.
        assertEquals("15% - 512 B/3.2 MB", text(row(running.getInternalId()), R.id.videoStatus));
        // No row carries tag 99, so the lookup returns null.
        assertNull(row(99));

        running.setProgress(46);
        running.setDataProgress(1572864);
        // Sends the same action and extra that the service sends, from the app's own context.
        activity.sendBroadcast(new Intent("com.baixavideos.download.PROGRESS").putExtra("song", running));
        waitFor(() -> progress(row(running.getInternalId())) == 46);
        // 1572864 bytes is exactly 1.5 × 1048576, so it shows as 1.5 MB.
        assertEquals("46% - 1.5 MB/3.2 MB", text(row(running.getInternalId()), R.id.videoStatus));

        // another app's broadcast leaves the list as it is
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        // The bar would read 90 if a broadcast sent from the other package were accepted.
        running.setProgress(90);
        activity.createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent("com.baixavideos.download.PROGRESS").putExtra("song", running));
        // One looper turn would be enough to deliver an accepted broadcast, so the bar still
        // showing 46 means it was dropped.
        ShadowLooper.idleMainLooper();
        assertEquals(46, progress(row(running.getInternalId())));
    }

    @Test
    public void trackWithoutAudioEndsNotFound() throws Exception {
        start(new Intent());
        // The catalogue gives track 3 no audio. The service therefore ends in NOT_FOUND and
        // deletes its row.
        download(3);
        // The row that NEW_SONG added is hidden, not removed, so the lookup by tag still finds it.
        waitFor(() -> row(1) != null && row(1).getVisibility() == View.GONE);
        // The service's catch block deleted the inserted row, which leaves the table empty.
        assertTrue(data.getAll().isEmpty());
    }

    @Test
    public void stoppingADownloadStopsItsTransfer() throws Exception {
        start(new Intent());
        // the file is a pipe that takes nothing until the test reads it, so the transfer waits there
        File file = new File(new SongDownload().getFileDirectory(), "1-BlueSky.mp3");
        // This is the path the service builds for Blue Sky as the test's first insert. Its folder
        // must exist before mkfifo runs.
        file.getParentFile().mkdirs();
        // mkfifo exits with 0 on success. The test needs a system that provides the command.
        assertEquals(0, new ProcessBuilder("mkfifo", file.getPath()).start().waitFor());
        IntentServiceController<DownloadService> service = download(1);
        waitFor(() -> row(1) != null);
        // Long-pressing the row, which is still downloading, asks MainActivity to stop the
        // service.
        row(1).performLongClick();
        assertEquals(1, shadowOf(activity).getNextStoppedService().getIntExtra("song", 0));
        // destroy runs onDestroy, which sets stopped. The worker sees the flag after its next
        // read.
        service.destroy();
        // Opening the pipe's read end unblocks the service's FileOutputStream. The -1 shows the
        // stop came before any byte was written.
        assertEquals(-1, new FileInputStream(file).read());
        // The stop path saves the row from the worker thread, so the test waits for that.
        waitFor(() -> !data.getAll().get(0).isDownloading());
        assertFalse(data.getAll().get(0).isCompleted());
        assertEquals("Stopped", text(row(1), R.id.videoStatus));
    }
}
