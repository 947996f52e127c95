/*
 * Checks CmdUtils frame building and conversions, MyService's package builder, and that
 * DataManager reads a received frame only when its last byte is the checksum.
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvimex.enhancements.devicmd.CmdUtils;
import com.solvimex.enhancements.devicmd.DataManager;
import com.solvimex.enhancements.service.MyService;
import com.vise.baseble.utils.HexUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Command frames, their checksums and conversions, and the check of received frames. */
public class FramesTest extends AppTest {

    @Test
    public void checksumIsTheInvertedLowByteOfTheSum() {
        // The last byte is replaced by the inverted low byte of the sum of the others: E5+FE+16+01
        // = 0x1FA, low byte FA, inverted 05.
        assertEquals("E5FE160000000105", CmdUtils.getCmd("E5FE1600000001FF"));
        assertEquals("E5FE160000000105", CmdUtils.getCmd("E5FE160000000105"));
        assertEquals(0x05, CmdUtils.calcChecksum(HexUtil.decodeHex("E5FE1600000001FF".toCharArray())));
        // CreateData with 6 and 0x102 changes only byte 6, to 02, and the checksum becomes 04.
        assertEquals("E5FE160000000204", CmdUtils.CreateData("E5FE1600000001FF", 6, 0x102));
        // Only the low four bytes of the long follow the E5FE16 header, so 0x77 is dropped; with
        // 01 02 03 04 the checksum is FC.
        assertEquals("E5FE1601020304FC",
                HexUtil.encodeHexStr(new MyService().buildBluetoothPackage(0x7701020304L)));
    }

    @Test
    public void timeFrameCarriesSecondMinuteHourAndWeekday() {
        String frame = CmdUtils.cmd_getAM_Data(app);
        assertTrue(frame, frame.matches("E2FE16[0-5][0-9A-F][0-3][0-9A-F][01][0-9A-F]0[0-6][0-9A-F]{2}"));
        assertEquals(frame, CmdUtils.getCmd(frame));
    }

    @Test
    public void conversions() {
        assertEquals("10100001", CmdUtils.hexString2binaryString("A1"));
        assertNull(CmdUtils.hexString2binaryString("A"));
        assertEquals("07", CmdUtils.convertDecimalToHex(7));
        assertEquals("3b", CmdUtils.convertDecimalToHex(59));
        assertEquals("0xFF", CmdUtils.IntToHex(255));
        assertEquals("0x0", CmdUtils.IntToHex(0));
    }

    @Test
    public void onlyFramesWithAGoodChecksumAreRead() {
        String climate = CmdUtils.getCmd("E5FE1602193C00FF");
        // With its checksum replaced by 00 the climate frame logs nothing; with the right
        // checksum, bytes 19 and 3C appear in the log as 25 and 60.
        DataManager.DataDispose(app, HexUtil.decodeHex((climate.substring(0, 14) + "00").toCharArray()));
        assertTrue(ShadowLog.getLogsForTag(" 温湿度传感器========").isEmpty());
        DataManager.DataDispose(app, HexUtil.decodeHex(climate.toCharArray()));
        assertEquals("室内温度WenDu:25----室内湿度ShiDu:60",
                ShadowLog.getLogsForTag(" 温湿度传感器========").get(0).msg);
    }
}
