package com.priralio.diag;

import android.os.SystemClock;
import android.util.Log;

import com.priralio.bluetooth.CanLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;

/**
 * Holds two sets of routines, EDC17C81_* and SCRACT_*, that share one diagService and the two
 * 1024-byte buffers below. Every request overwrites ucTxData and every reply overwrites ucRxData,
 * so calls on one instance must not overlap, and callers must copy out any reply data they want to
 * keep.
 */
public class EcuEDC17C81_SCRACT implements Ecu{
    public byte[] ucTxData = new byte[1024];
    public byte[] ucRxData = new byte[1024];

    private VciDiagProtocolService diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);

    /**
     * Opens the link for the EDC17C81 routines. A failed StopKwpService is only logged, because it
     * just clears an earlier session. The later steps each abort with false, and they run in
     * order: working mode, then KWP service, then CAN bus.
     */
    private boolean EDC17C81_InitService(){
        if(diagService.StopKwpService() == 0)
            Log.i("DiagService", "StopKwpService Success.");
        else
            Log.e("DiagService", "StopKwpService Error.");

        if(diagService.SetWorkingMode((byte)2) == 0)
        {
            Log.i("DiagService", "SetWorkingMode Success.");

            VciInterger index = new VciInterger();
            if(diagService.StartKwpService((byte)0, 2024, 2016, index, (byte)20, (byte)0) == 0)
            {
                Log.i("DiagService", "StartKwpService Success.");
                CanLineConfig canCfg = new CanLineConfig();
                canCfg.baud_0 = -32518;
                canCfg.bt_0 = 0;
                if(diagService.OpenCANBus(canCfg) == 0)
                {
                    Log.i("DiagService", "OpenCANBus Success.");
                }
                else
                {
                    Log.e("DiagService", "OpenCANBus Error.");
                    return false;
                }
            }
            else
            {
                Log.e("DiagService", "StartKwpService Error");
                return false;
            }
        }
        else{
            Log.e("DiagService", "SetWorkingMode Error.");
            return false;
        }
        return true;
    }

    /**
     * Closes the bus before stopping the service and always returns true. Failures are only
     * logged, so a half-open link can still be torn down.
     */
    private boolean EDC17C81_ExitService(){
        if(diagService.CloseCANBus() == 0)
            Log.i("DiagService", "CloseCANBus 成功");
        else
            Log.e("DiagService", "CloseCANBus 错误");

        if(diagService.StopKwpService() == 0)
            Log.i("DiagService", "StopKwpService 成功");
        else
            Log.e("DiagService", "StopKwpService 错误");

        return true;
    }

    /**
     * A positive reply echoes the request byte plus 0x40 (0x22 becomes 0x62), then the two ID
     * bytes, then the payload. Only the payload is copied into pData. For example, rxLen 10 gives
     * nLen 7, copied from offset 3.
     */
    private boolean EDC17C81_ReadEcuID(int nID, byte[] pData, VciInterger nLen){
        ucTxData[0] = 0x22;
        ucTxData[1] = (byte)((nID & 0xFF00) >> 8);
        ucTxData[2] = (byte)(nID & 0xFF);

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != (ucTxData[0] + 0x40))
        {
            Log.v("Diag_ReadEcuID", "Unknow response.");
            return false;
        }
        // Rejects a reply that is shorter than the 3-byte header, longer than ucRxData, or larger
        // than pData. After this check, the arraycopy below cannot go out of bounds.
        if(rxLen.getData() < 3 || rxLen.getData() > ucRxData.length || rxLen.getData() - 3 > pData.length)
        {
            Log.v("Diag_ReadEcuID", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 3);
        System.arraycopy(ucRxData, 0 + 3, pData, 0, nLen.getData());

        return true;
    }

    /**
     * Same frame layout as EDC17C81_ReadEcuID. Here the positive reply byte is written as the
     * literal 0x62 instead of being derived from ucTxData.
     */
    private boolean EDC17C81_ReadEcuData(int nID, byte[] pData, VciInterger nLen){
        ucTxData[0] = 0x22;
        ucTxData[1] = (byte)((nID & 0xFF00) >> 8);
        ucTxData[2] = (byte)(nID & 0xFF);

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != 0x62)
        {
            Log.v("Diag_ReadEcuID", "Unknow response.");
            return false;
        }
        if(rxLen.getData() < 3 || rxLen.getData() > ucRxData.length || rxLen.getData() - 3 > pData.length)
        {
            Log.v("Diag_ReadEcuID", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 3);
        System.arraycopy(ucRxData, 0 + 3, pData, 0, nLen.getData());

        return true;
    }

    /**
     * Reads the fault list. Each record after the 3-byte header is 4 bytes. Its first three bytes
     * form the code, and the fourth is not used. For example, 12 34 56 xx gives 0x123456.
     */
    private boolean EDC17C81_ReadDTC(int[] nDTCArr, VciInterger nCnt){
        VciInterger rxLen = new VciInterger();

        ucTxData[0] = 0x19;
        ucTxData[1] = 0x02;
        ucTxData[2] = 0x0C;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.i("DiagService", "ReadDtc SendCanDiagData Error.");
            return false;
        }

        // The loop ends only on a positive reply, a non-pending negative reply, or a failed read.
        // Each read waits up to 2000 ms, and each pending reply adds a 200 ms pause.
        while(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) == 0)
        {
            if(ucRxData[0] == ucTxData[0] + 0x40)
            {
                // Integer division drops a trailing partial record. For example, rxLen 14 gives
                // (14-3)/4 = 2 codes.
                if(rxLen.getData() > ucRxData.length || (rxLen.getData() - 3) / 4 > nDTCArr.length)
                {
                    Log.i("DiagService", "ReadDtc Invalid response length");
                    return false;
                }
                nCnt.setData((rxLen.getData() - 3) / 4);
                for(int i = 0; i < nCnt.getData();i++)
                    nDTCArr[i] = ((int)(ucRxData[i * 4 + 3] & 0xff)) * 256 * 256 + (int)(ucRxData[i * 4 + 4] & 0xff) * 256 + (int)(ucRxData[i * 4 + 5] & 0xff);
                return true;
            }
            if(0x7F == ucRxData[0])
            {
                // 0x78: response pending, wait and read again
                if(0x78 == ucRxData[2])
                {
                    SystemClock.sleep(200);
                    continue;
                }

                Log.i("DiagService", "ReadDtc Unknow ECode Error");
                return false;
            }
            Log.i("DiagService", "ReadDtc Unknow response Error");
            return false;
        }
        Log.i("DiagService", "ReadDtc GetCanDiagData Error");
        return false;
    }

    /**
     * ucTxData[0] must stay 0x14 while the loop runs, because each reply is compared against it
     * plus 0x40.
     */
    private boolean EDC17C81_ClearDTC(){
        VciInterger rxLen = new VciInterger();

        ucTxData[0] = 0x14;
        ucTxData[1] = -1;
        ucTxData[2] = -1;
        ucTxData[3] = -1;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 4) != 0)
        {
            Log.i("DiagService", "ClearDtc SendCanDiagData Error.");
            return false;
        }

        while(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) == 0)
        {
            if(ucRxData[0] == ucTxData[0] + 0x40)
                return true;

            if(0x7F == ucRxData[0])
            {
                // 0x78: response pending, wait and read again
                if(0x78 == ucRxData[2])
                {
                    SystemClock.sleep(200);
                    continue;
                }

                Log.i("DiagService", "ClearDtc Unknow ECode Error");
                return false;
            }
            Log.i("DiagService", "ClearDtc Unknow response Error");
            return false;
        }

        Log.i("DiagService", "ClearDtc GetCanDiagData Error");
        return false;
    }


    /**
     * Same link setup as EDC17C81_InitService, followed by tester present, seed and key exchange,
     * and then session 0x81. Any failed step returns false, leaving the bus open.
     */
    private boolean SCRACT_InitService(){
        if(diagService.StopKwpService() == 0)
            Log.i("DiagService", "StopKwpService Success.");
        else
            Log.e("DiagService", "StopKwpService Error.");

        if(diagService.SetWorkingMode((byte)2) == 0)
        {
            Log.i("DiagService", "SetWorkingMode Success.");
            VciInterger index = new VciInterger();
            if(diagService.StartKwpService((byte)0, 1490745917, 1490697722, index, (byte)20, (byte)0) == 0)
            {
                Log.i("DiagService", "StartKwpService Success.");
                CanLineConfig canCfg = new CanLineConfig();
                canCfg.baud_0 = -32518;
                canCfg.bt_0 = 0;
                if(diagService.OpenCANBus(canCfg) == 0)
                {
                    Log.i("DiagService", "OpenCANBus Success.");
                    byte[] ucSeedArr = new byte[4], ucKeyArr = new byte[4];
                    VciInterger nEcuStatus = new VciInterger();

                    if(false == SCRACT_TestPresent())
                    {
                        Log.e("DiagService", "TesterPresent Error.");
                        return false;
                    }

                    // A failed seed request is tolerated only when the ECU's negative reply
                    // carried status byte 0x80. nStatus is filled from a signed byte, so that
                    // status reads as -128.
                    if(false == SCRACT_RequestSeed((byte)0x09, ucSeedArr, nEcuStatus) && -128 != nEcuStatus.getData())
                    {
                        Log.e("DiagService", "RequestSeed Error001.");
                        return false;
                    }

                    // Status -128 (0x80) skips the key exchange
                    if(-128 != nEcuStatus.getData()){
                        SCRACT_SeedToKey(ucSeedArr, ucKeyArr);

                        // The key goes out with sub-function 0x0A, one above the 0x09 used for the
                        // seed request.
                        if(false == SCRACT_SendKey((byte)0x0A, ucKeyArr))
                        {
                            Log.e("DiagService", "SendKey Error.");
                            return false;
                        }
                    }

                    if(false == SCRACT_StartSession((byte)0x81))
                    {
                        Log.e("DiagService", "StartSession Error.");
                        return false;
                    }

                }
                else
                {
                    Log.e("DiagService", "OpenCANBus Error.");
                    return false;
                }
            }
            else
            {
                Log.e("DiagService", "StartKwpService Error");
                return false;
            }
        }
        else{
            Log.e("DiagService", "SetWorkingMode Error.");
            return false;
        }
        return true;
    }

    /**
     * Same teardown order and unconditional true as EDC17C81_ExitService.
     */
    private boolean SCRACT_ExitService(){
        if(diagService.CloseCANBus() == 0)
            Log.i("DiagService", "CloseCANBus 成功");
        else
            Log.e("DiagService", "CloseCANBus 错误");

        if(diagService.StopKwpService() == 0)
            Log.i("DiagService", "StopKwpService 成功");
        else
            Log.e("DiagService", "StopKwpService 错误");

        return true;
    }

    /**
     * The only reply accepted is 0x7E, which is 0x3E plus 0x40. The reply length is not checked.
     */
    private boolean SCRACT_TestPresent(){
        ucTxData[0] = 0x3E;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 1) != 0)
        {
            Log.v("Diag_TestPresent", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_TestPresent", "GetCanDiagData Error.");
            return false;
        }

        if(0x7E != ucRxData[0])
            return false;

        return true;
    }

    private boolean SCRACT_RequestSeed(byte ucSeed, byte[] pSeed, VciInterger nStatus){
        ucTxData[0] = 0x27;
        ucTxData[1] = ucSeed;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_RequestSeed", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_RequestSeed", "GetCanDiagData Error.");
            return false;
        }

        // The four seed bytes start at offset 2, after the reply byte and the echoed sub-function.
        if(ucRxData[0] == ucTxData[0] + 0x40)
        {
            pSeed[0] = ucRxData[2];
            pSeed[1] = ucRxData[3];
            pSeed[2] = ucRxData[4];
            pSeed[3] = ucRxData[5];
        }
        else if(0x7F == ucRxData[0])
        {
            // Only this branch writes nStatus. On success or on other failures it keeps whatever
            // value it already had.
            nStatus.setData(ucRxData[2]);
            Log.v("Diag_RequestSeed", "Unknow response.");
            return false;
        }
        else
        {
            Log.v("Diag_RequestSeed", "Unknow response.");
            return false;
        }

        return true;
    }

    // Key = (seed << 3) | 0x3D, written big-endian into the low four bytes
    private boolean SCRACT_SeedToKey(byte[] pSeed, byte[] pKey){
        // The first term is widened to long, so the shift keeps all bits, but only the low 32 bits
        // reach pKey. The top three seed bits are therefore lost. For example, seed 00 00 01 00
        // gives 0x83D, so the key is 00 00 08 3D. Seed 20 00 00 00 gives key 00 00 00 3D.
        long lSeed = ((long)(pSeed[0] & 0xff) * 256 * 256 * 256 + (pSeed[1] & 0xff) * 256 * 256 + (pSeed[2] & 0xff) * 256 + (pSeed[3] & 0xff)) << 3 | 0x3d;
        pKey[0] = (byte)((lSeed & 0xFF000000L) >> 24);
        pKey[1] = (byte)((lSeed & 0x00FF0000L) >> 16);
        pKey[2] = (byte)((lSeed & 0x0000FF00L) >> 8);
        pKey[3] = (byte)(lSeed & 0x000000FFL);

        return true;
    }

    private boolean SCRACT_SendKey(byte ucKey,byte[] pKey){
        ucTxData[0] = 0x27;
        ucTxData[1] = ucKey;
        ucTxData[2] = pKey[0];
        ucTxData[3] = pKey[1];
        ucTxData[4] = pKey[2];
        ucTxData[5] = pKey[3];

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 6) != 0)
        {
            Log.v("Diag_SendKey", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_SendKey", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != (ucTxData[0] + 0x40))
        {
            Log.v("Diag_SendKey", "Unknow response.");
            return false;
        }

        return true;
    }

    private boolean SCRACT_StartSession(byte ucSession){
        ucTxData[0] = 0x10;
        ucTxData[1] = ucSession;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_StartSession", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_StartSession", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != (ucTxData[0] + 0x40))
        {
            Log.v("Diag_StartSession", "Unknow response.");
            return false;
        }

        return true;
    }
    /**
     * Reply layout is the reply byte and the echoed ID, then the payload. For example, rxLen 12
     * gives nLen 10, copied from offset 2.
     */
    private boolean SCRACT_ReadEcuID(byte ucID, byte[] pData, VciInterger nLen){
        ucTxData[0] = 0x1A;
        ucTxData[1] = ucID;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ReadEcuID", "Unknow response.");
            return false;
        }
        // Bounds the reply by the 2-byte header, the receive buffer and pData before copying.
        if(rxLen.getData() < 2 || rxLen.getData() > ucRxData.length || rxLen.getData() - 2 > pData.length)
        {
            Log.v("Diag_ReadEcuID", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 2);
        System.arraycopy(ucRxData, 0 + 2, pData, 0, nLen.getData());
        return true;
    }

    /**
     * Same layout and bounds as SCRACT_ReadEcuID, using request byte 0x21.
     */
    private boolean SCRACT_ReadEcuData(byte ucID, byte[] pData, VciInterger nLen){
        ucTxData[0] = 0x21;
        ucTxData[1] = ucID;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ReadEcuData", "Unknow response.");
            return false;
        }
        if(rxLen.getData() < 2 || rxLen.getData() > ucRxData.length || rxLen.getData() - 2 > pData.length)
        {
            Log.v("Diag_ReadEcuData", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 2);
        System.arraycopy(ucRxData, 0 + 2, pData, 0, nLen.getData());
        return true;
    }

    /**
     * Unlike EDC17C81_ReadDTC, this makes one read with no wait loop for pending replies.
     */
    private boolean SCRACT_ReadDTC(int[] nDTCArr, VciInterger nCnt){
        ucTxData[0] = 0x18;
        ucTxData[1] = 0x00;
        ucTxData[2] = -1;
        ucTxData[3] = 0x00;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 4) != 0)
        {
            Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ReadDTC", "Unknow response.");
            return false;
        }
        // Byte 1 holds the code count. It must fit nDTCArr, and its 3-byte records after the two
        // header bytes must fit ucRxData.
        if(ucRxData[1] > nDTCArr.length || ucRxData[1] * 3 + 1 > ucRxData.length)
        {
            Log.v("Diag_ReadDTC", "Invalid DTC count.");
            return false;
        }
        nCnt.setData(ucRxData[1]);
        for(int i = 0; i < nCnt.getData();i++)
            nDTCArr[i] = (int)((ucRxData[i * 3 + 2] & 0xff) * 256 + (ucRxData[i * 3 + 2 + 1] & 0xff));
        return true;
    }

    /**
     * Single request and single reply. Only the reply byte 0x54 (0x14 plus 0x40) counts as
     * success.
     */
    private boolean SCRACT_ClearDTC(){
        ucTxData[0] = 0x14;
        ucTxData[1] = -1;
        ucTxData[2] = 0x00;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ClearDTC", "Unknow response.");
            return false;
        }

        return true;
    }
}
