/*
 * Stand-in for the vendor cloud's voice-pack list of the robot-vacuum kit (ITuyaSweeperFileDownload.getFileList).
 * Not the vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * The voice packs the cloud offers for a robot: a pack file, a sample to play and {extendId, version, md5}.
 * The files are kept on FileHost.
 */
public final class VoiceCloud {
    private static final String[] NAMES = {"Standard voice", "Second voice"};
    private static final String VERSION = "1.0.0";

    private VoiceCloud() {
    }

    public static ArrayList<SweeperFileListInfoBean> packs() {
        ArrayList<SweeperFileListInfoBean> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            int extendId = i + 1;
            byte[] sample = sample(extendId);
            SweeperFileListInfoBean bean = new SweeperFileListInfoBean();
            bean.setId(extendId);
            bean.setName(NAMES[i]);
            bean.setDesc(NAMES[i]);
            bean.setOfficialUrl(FileHost.put("pack" + extendId + ".tar.gz", gzip(sample)));
            bean.setAuditionUrl(FileHost.put("sample" + extendId + ".wav", sample));
            bean.setExtendData("{\"extendId\":" + extendId + ",\"version\":\"" + VERSION + "\",\"md5\":\"md5-" + extendId + "\"}");
            list.add(bean);
        }
        return list;
    }

    /** The version the cloud lists for the voice, or "" for a voice it does not offer. */
    static String version(int extendId) {
        return extendId >= 1 && extendId <= NAMES.length ? VERSION : "";
    }

    /** The voice's sample: a WAV file (8 kHz, 8-bit mono) of silence, half a second per extend id. */
    private static byte[] sample(int extendId) {
        int samples = 4000 * extendId;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }

    /** The pack the robot downloads: the voice's sound, gzip-compressed. */
    private static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
