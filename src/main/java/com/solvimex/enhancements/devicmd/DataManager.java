/*
 * Checks a received frame's checksum, then logs it according to the sensor-type byte at index 3;
 * frames failing the check are dropped silently.
 */
package com.solvimex.enhancements.devicmd;

import android.content.Context;

import com.solvimex.enhancements.utils.L;
import com.vise.baseble.utils.HexUtil;

public class DataManager {

    public static void DataDispose(Context ctx,byte[] bytes){

        if(CmdUtils.calcChecksum(bytes)== CmdUtils.getUnsigned(bytes[bytes.length-1])) {

            // Type values 01, 02, 04 and 08 are handled and any other value is ignored; for 02,
            // bytes 4 and 5 are logged as unsigned temperature and humidity.
            if((bytes[3]  & 0xff) ==0x01){//睡眠监测传感器
                L.e(" 睡眠监测传感器========","" + HexUtil.encodeHexStr(bytes));
            }
            else if((bytes[3]  & 0xff) ==0x02){//温湿度传感器
                L.e(" 温湿度传感器========","室内温度WenDu:"+(bytes[4]  & 0xff) +"----室内湿度ShiDu:"+(bytes[5]& 0xff));

            }else if((bytes[3]  & 0xff) ==0x04){//光照强度传感器
                L.e(" 光照强度传感器========","" + HexUtil.encodeHexStr(bytes));

            }else if((bytes[3]  & 0xff) ==0x08){//噪声强度传感器
                L.e(" 噪声强度传感器========","" + HexUtil.encodeHexStr(bytes));

            }

        }

    }

}
