/*
 * Mutable holder for voice volume, speed, name, file name and type, with plain setters and getters
 * and no checks on the values.
 */
package app.device;

public class VoiceInfo {
    /**
     * DeviceApi.getVoiceInfo returns this type, built from a device bean; the ints keep the
     * default 0 until set.
     */
    private int volume;
    private int speed;
    private String voiceName;
    private String fileName;
    private int voiceType;

    public void setFileName(String str) {
        this.fileName = str;
    }

    public void setSpeed(int i) {
        this.speed = i;
    }

    public void setVoiceType(int i) {
        this.voiceType = i;
    }

    public int getVoiceType() {
        return this.voiceType;
    }

    public void setVoiceName(String str) {
        this.voiceName = str;
    }

    public int getSpeed() {
        return this.speed;
    }

    public void setVolume(int i) {
        this.volume = i;
    }

    public int getVolume() {
        return this.volume;
    }

    public String getVoiceName() {
        return this.voiceName;
    }

    public String getFileName() {
        return this.fileName;
    }
}
