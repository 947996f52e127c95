/*
 * Fixed eight-byte command frames as hex strings, each opening with E5FE16 and ending in FF where
 * CmdUtils.getCmd and CreateData place the checksum. The fourth byte groups commands and the
 * seventh selects one within the group. The fields are not final, so callers can reassign them.
 */
package com.solvimex.enhancements.devicmd;

public class DevCmd {
    public static String cmd_getAM_Data = "E5FE16FFFFFFFFFF";
    /**
     * Within group 00 each movement uses its own single bit in the seventh byte (01 to 20), and
     * cmd_stop sends 00.
     */
    public static String cmd_head_off = "E5FE1600000002FF";//头部降低
    public static String cmd_leg_off = "E5FE1600000008FF";
    public static String cmd_back_on = "E5FE1600000010FF";//后背升
    public static String cmd_foot_intense0 = "E5FE1611000010FF";//腿部力度0
    public static String cmd_foot_intense1 = "E5FE1611000011FF";
    public static String cmd_foot_intense2 = "E5FE1611000012FF";
    public static String cmd_foot_intense3 = "E5FE1611000013FF";
    public static String cmd_head_intense0 = "E5FE1610000010FF";
    public static String cmd_head_intense1 = "E5FE1610000011FF";
    public static String cmd_head_intense2 = "E5FE1610000012FF";
    public static String cmd_head_intense3 = "E5FE1610000013FF";
    public static String timer1 = "E5FE1610000030FF";
    public static String timer2 = "E5FE1610000031FF";
    public static String timer3 = "E5FE1610000032FF";

    /**
     * Waves (20 to 23) and timers (30 to 32) share group 10 with head intensity (10 to 13), told
     * apart by the seventh byte.
     */
    public static String wave0 = "E5FE1610000020FF";
    public static String wave1 = "E5FE1610000021FF";
    public static String wave2 = "E5FE1610000022FF";
    public static String wave3 = "E5FE1610000023FF";

    public static String led_off = "E5FE1631000000FF";
    public static String led_on = "E5FE1631000001FF";

    public static String cmd_ZEROG_call = "E5FE1601000001FF";
    /**
     * Each save in group 20 and its call in group 01 share a seventh byte, e.g. TV uses 03 in
     * both.
     */
    public static String cmd_TV_save = "E5FE1620000003FF";
    public static String cmd_TV_call = "E5FE1601000003FF";
    public static String cmd_FLAT_call = "E5FE1601000002FF";
    public static String cmd_QUIETSLEEP_call = "E5FE1601000004FF";
    public static String cmd_MemoryA_save = "E5FE1620000008FF";
    public static String cmd_MemoryA_call = "E5FE1601000008FF";
    public static String cmd_MemoryB_save = "E5FE1620000009FF";
    public static String cmd_MemoryB_call = "E5FE1601000009FF";


    public static String cmd_leg_on = "E5FE1600000004FF";
    public static String cmd_back_off = "E5FE1600000020FF";//后背降

    public static String cmd_head_on = "E5FE1600000001FF";//头部升高
    public static String cmd_stop = "E5FE1600000000FF";//中断命令
    public static String cmd_position_STOP = "E5FE1601000000FF";
}
