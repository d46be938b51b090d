/*
 * Stand-in for the vendor cloud's voice-pack list of the robot-vacuum kit (ITuyaSweeperFileDownload.getFileList).
 * Not the vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;

/** The voice packs the cloud offers for a robot: a pack file, a sample to play and {extendId, version, md5}. */
public final class VoiceCloud {
    private static final String[] NAMES = {"Standard voice", "Second voice"};

    private VoiceCloud() {
    }

    public static ArrayList<SweeperFileListInfoBean> packs() {
        ArrayList<SweeperFileListInfoBean> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            int extendId = i + 1;
            SweeperFileListInfoBean bean = new SweeperFileListInfoBean();
            bean.setId(extendId);
            bean.setName(NAMES[i]);
            bean.setDesc(NAMES[i]);
            bean.setOfficialUrl("https://voice.example.com/pack" + extendId + ".tar.gz");
            bean.setAuditionUrl("https://voice.example.com/sample" + extendId + ".mp3");
            bean.setExtendData("{\"extendId\":" + extendId + ",\"version\":\"1.0.0\",\"md5\":\"md5-" + extendId + "\"}");
            list.add(bean);
        }
        return list;
    }
}
