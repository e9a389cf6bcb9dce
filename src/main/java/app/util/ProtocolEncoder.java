/*
 * Serializes sample-change records, sample data lists and sync requests into binary frames. Fields
 * are written in a fixed order, with strings passed through ByteUtils.writeStringWithLength and
 * integers through ByteUtils.intToBytes or longToBytes. One XOR checksum byte over all preceding
 * bytes ends every frame. The receiver reads fields by position, so adding, removing or reordering
 * a write changes the wire format. IOException from the stream writes is passed to the caller.
 */
package app.util;

import android.content.Context;

import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.SampleChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import app.device.ByteUtils;
import app.device.DeviceUtils;
import prefs.AppPrefs;

public abstract class ProtocolEncoder {

    /**
     * Frame order is: encoding time, project id, six strings from the change, group id, sample
     * type, change reason, then the checksum.
     */
    public static byte[] encodeSampleChange(SampleChange change, int projectId, int groupId) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The timestamp is taken when the frame is encoded, not from the change record. It is
        // passed through ByteUtils.removeSeparators and ByteUtils.hexToBytes before being written
        // as the leading bytes.
        String currentTime = DateTimeUtils.currentDateTime();
        currentTime = ByteUtils.removeSeparators(currentTime);
        byte[] timeBytes = ByteUtils.hexToBytes(currentTime);
        outputStream.write(timeBytes);
        byte[] idBytes = ByteUtils.intToBytes(projectId);
        outputStream.write(idBytes);
        ByteUtils.writeStringWithLength(outputStream, change.getSid());
        ByteUtils.writeStringWithLength(outputStream, change.getUserGuid());
        ByteUtils.writeStringWithLength(outputStream, change.getChangeInfo());
        ByteUtils.writeStringWithLength(outputStream, change.getRemark());
        ByteUtils.writeStringWithLength(outputStream, change.getSampleAddress());
        ByteUtils.writeStringWithLength(outputStream, change.getPosAddress());
        byte[] groupBytes = ByteUtils.intToBytes(groupId);
        outputStream.write(groupBytes);
        ByteUtils.writeStringWithLength(outputStream, change.getSampleType());
        byte[] reasonsBytes = ByteUtils.intToBytes(change.getChangeReason());
        outputStream.write(reasonsBytes);
        byte[] data = outputStream.toByteArray();
        // The checksum covers everything written so far. toByteArray returns a snapshot, so
        // writing the checksum afterwards makes the final array exactly one byte longer than data.
        byte xor = ByteUtils.xorChecksum(data, 0, data.length);
        outputStream.write(xor);
        return outputStream.toByteArray();
    }

    /**
     * Records are written back to back with no count or separator, and a single checksum covers
     * the whole list rather than each record. An empty list produces a frame that holds only the
     * checksum byte.
     */
    public static byte[] encodeDataList(List<Data> sampleDataList, Context context, String apkVersion) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (int i = 0; i < sampleDataList.size(); i++) {
            Data sampleData = sampleDataList.get(i);
            ByteUtils.writeStringWithLength(outputStream, sampleData.getPSid());
            ByteUtils.writeStringWithLength(outputStream, sampleData.getSid());
            ByteUtils.writeStringWithLength(outputStream, sampleData.getSampleType());
            // A null tag is written as an empty string; the other string fields go to ByteUtils as
            // returned.
            String tag = sampleData.getTag() == null ? "" : sampleData.getTag();
            ByteUtils.writeStringWithLength(outputStream, tag);
            // User guid, device id, app version and project id come from the device and
            // preferences, not from the record, so every record carries the current user's values.
            ByteUtils.writeStringWithLength(outputStream, AppPrefs.getUserGuid(context));
            ByteUtils.writeStringWithLength(outputStream, sampleData.getUserEmailVice());
            ByteUtils.writeStringWithLength(outputStream, sampleData.getCommunityId());
            ByteUtils.writeStringWithLength(outputStream, sampleData.getCommunityName());
            ByteUtils.writeStringWithLength(outputStream, DeviceUtils.getDeviceId(context));
            ByteUtils.writeStringWithLength(outputStream, apkVersion);
            ByteUtils.writeStringWithLength(outputStream, sampleData.getRemark());
            byte[] idBytes = ByteUtils.intToBytes(AppPrefs.getProjectId(context));
            outputStream.write(idBytes);
            // Double.MIN_VALUE, the smallest positive double, is replaced by "0.0". Coordinates
            // are sent as decimal text, not in a binary form.
            if (sampleData.getLat() == Double.MIN_VALUE)
                ByteUtils.writeStringWithLength(outputStream, String.valueOf(0.0));
            else
                ByteUtils.writeStringWithLength(outputStream, String.valueOf(sampleData.getLat()));
            if (sampleData.getLng() == Double.MIN_VALUE)
                ByteUtils.writeStringWithLength(outputStream, String.valueOf(0.0));
            else
                ByteUtils.writeStringWithLength(outputStream, String.valueOf(sampleData.getLng()));
            byte[] statusBytes = ByteUtils.intToBytes(sampleData.getStatus());
            outputStream.write(statusBytes);
            long updateTime = sampleData.getUpdateTime();
            // The update time is written as a long in whatever unit the record stores it.
            byte[] timeBytes = ByteUtils.longToBytes(updateTime);
            outputStream.write(timeBytes);
        }
        byte[] data = outputStream.toByteArray();
        byte xor = ByteUtils.xorChecksum(data, 0, data.length);
        outputStream.write(xor);
        return outputStream.toByteArray();
    }

    /**
     * Request frame order is: four strings (user guid, version, last-modified value and community
     * id), then group id, project id and the checksum.
     */
    public static byte[] encodeRequest(String userGuid, String version, String lastModified, String communityId, int groupId, int projectId) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteUtils.writeStringWithLength(outputStream, userGuid);
        ByteUtils.writeStringWithLength(outputStream, version);
        ByteUtils.writeStringWithLength(outputStream, lastModified);
        ByteUtils.writeStringWithLength(outputStream, communityId);
        outputStream.write(ByteUtils.intToBytes(groupId));
        outputStream.write(ByteUtils.intToBytes(projectId));
        byte[] data = outputStream.toByteArray();
        byte xor = ByteUtils.xorChecksum(data, 0, data.length);
        outputStream.write(xor);
        return outputStream.toByteArray();
    }
}
