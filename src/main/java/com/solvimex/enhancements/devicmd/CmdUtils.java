/*
 * Builds and checks byte frames written as hex strings whose last byte is a checksum, the inverted
 * low eight bits of the sum of all earlier bytes. getCmd and CreateData write that byte,
 * calcChecksum computes it for checking a received frame, and cmd_getAM_Data builds a clock frame
 * from the current time through getCmd.
 */
package com.solvimex.enhancements.devicmd;

import android.content.Context;

import com.solvimex.enhancements.utils.L;
import com.vise.baseble.utils.HexUtil;

import java.util.Calendar;

public class CmdUtils {
    public static int getUnsigned(byte value) {
        return value & 0xFF;
    }


    // Replaces the last byte with the inverted sum of all preceding bytes
    public static String getCmd(String cmd) {
        byte[] bytes = HexUtil.decodeHex(cmd.toCharArray());
        int sum = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            sum += bytes[i];
        }
        // Summing signed bytes still gives the right low eight bits; e.g. 01 02 FF sums to 3, and
        // ~3 cast to byte is FC.
        bytes[bytes.length - 1] = (byte) ~sum;
        return HexUtil.encodeHexStr(bytes);

    }

    /**
     * Each hex digit becomes exactly four zero-padded bits, so "A3" gives "10100011"; null or
     * odd-length input returns null.
     */
    public static String hexString2binaryString(String hexString)
    {
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++)
        {
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    public static String convertDecimalToHex(int s) {

        // Pads 0 to 15 to two digits, e.g. 10 gives "0a"; 16 to 255 already have two, and larger
        // values give more.
        if (s <= 0xf) {
            return "0"+Integer.toHexString(s);
        } else
        return Integer.toHexString(s);
    }



    public static String IntToHex(int digit)
    {


        char[] chs =new char[20];

        int i =0;

        // Digits come out least significant first and are reversed afterwards; the do-while makes
        // 0 yield "0x0", and 255 yields "0xFF".
        do{

            int d = digit / 16;

            int m = digit % 16;

            if(m==0xF){

                chs[i] = 'F';

            }else if(m == 0xE){

                chs[i] = 'E';

            }else if(m == 0xD){

                chs[i] = 'D';
            }else if(m == 0xC){

                chs[i] = 'C';
            }else if(m == 0xB){

                chs[i] = 'B';
            }else if(m == 0xA){

                chs[i] = 'A';
            }else{
                chs[i] = (char)(m+0x30);
            }
            i++;

            digit = d;

        }while(digit !=0);



        StringBuffer ret = new StringBuffer();

        ret.append(chs,0,i);



        ret.reverse();

        return "0x" + ret;

    }
    public static int calcChecksum(byte[] cmd) {
        int sum = 0;
        for (int i = 0; i < cmd.length - 1; i++) {
            sum += cmd[i];
        }
        // Masked to 0 to 255 so it can be compared with getUnsigned of the frame's last byte.
        return ~sum & 0xFF;
    }
    public static String CreateData(String strSource, int location, int data)
    {
        byte[] bytes = HexUtil.decodeHex(strSource.toCharArray());
        // Only the low eight bits of data are kept; location must lie inside the frame, and if it
        // is the last index the checksum overwrites it.
        bytes[location] = (byte) data;
        int sum = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            sum += bytes[i];
        }
        bytes[bytes.length-1] = (byte) ~sum;

        return HexUtil.encodeHexStr(bytes);
    }

    //秒、分钟、小时、星期（星期日为0）
    public static String cmd_getAM_Data(Context activity) {
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK)-1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        L.e("", "week=" + week + " hour=" + hour + " minute=" + minute + " second=" + second);
        // Header E2FE16, then second, minute, hour and weekday as two hex digits each, then a
        // placeholder byte; Monday 09:05:30 gives E2FE161E050901 and a checksum byte of DC.
        String bString = "E2FE16"+convertDecimalToHex(second)+convertDecimalToHex(minute)+convertDecimalToHex(hour)+convertDecimalToHex(week)+"FF";
        L.e("bString",getCmd(bString)+"");
        return getCmd(bString);
    }
}
