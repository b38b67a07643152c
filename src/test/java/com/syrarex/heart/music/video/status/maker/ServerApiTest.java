package com.syrarex.heart.music.video.status.maker;

import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.home;
import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.row;
import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.tapCategory;
import static org.junit.Assert.assertEquals;

import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class ServerApiTest extends AppTestBase {

    private static List<String[]> catalog(String kind) throws Exception {
        return Files.readAllLines(new File(CATALOG, "catalog.tsv").toPath()).stream()
                .map(l -> l.split("\t")).filter(f -> f[0].equals(kind)).collect(Collectors.toList());
    }

    @Test
    public void categoryFirstPageReachesTabList() throws Exception {
        List<String[]> friendship = catalog("video").stream().filter(f -> f[2].equals("3"))
                .sorted(Comparator.comparingInt(f -> -Integer.parseInt(f[12]))).collect(Collectors.toList());
        VideoSelectionActivity a = home();
        tapCategory(a, 2, friendship.size());
        for (int i = 0; i < friendship.size(); i++) {
            assertEquals(friendship.get(i)[3], text(row(a, i), R.id.tv_name));
            assertEquals(friendship.get(i)[11].split(" ")[0], text(row(a, i), R.id.tv_download));
        }
    }

    @Test
    public void rejectedTokenIsRefreshedAndRetried() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(catalog("key").get(0)[1].getBytes(StandardCharsets.UTF_8));
        String token = String.format("%032x", new BigInteger(1, digest));
        VideoSelectionActivity a = home();
        MyApplication.apitoken = "wrong";
        tapCategory(a, 1, 3);
        assertEquals(token, MyApplication.apitoken);
        assertEquals(token, a.getSharedPreferences("securitykey", 0).getString("apitoken", ""));
        MyApplication.apitoken = "";
        tapCategory(a, 2, 3);
        assertEquals(token, MyApplication.apitoken);
    }
}
