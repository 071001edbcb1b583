package com.priralio.diag;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;

import java.util.ArrayList;
import java.util.List;

public class EcuEDC17C81 implements Ecu {
    /**
     * Slots start as null and must be filled before ParseMonitorStatus or ReadDataTitle runs. The
     * 68 here must match the fixed loop bound in ReadDataTitle.
     */
    public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[68];

    VciDiagProtocolService diagService = null;

    /**
     * Writes only into m_RxMntSigList[0], which needs at least 24 filled sub-signals. Each byte is
     * tested by single-bit masks, so bits above 0x80 are ignored.
     */
    public void ParseMonitorStatus(int bt00, int bt01, int bt02, int bt03) {
        String sTmp;

        // low 7 bits: DTC count, bit 7: MIL state
        sTmp = String.valueOf(bt00 & 0x7f);
        m_RxMntSigList[0].SubSigList[0].sContent = sTmp;

        if ((bt00 & 0x80) > 0) {
            sTmp = "ON";
        } else {
            sTmp = "OFF";
        }
        m_RxMntSigList[0].SubSigList[1].sContent = sTmp;

        if ((bt01 & 0x01) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[2].sContent = sTmp;

        if ((bt01 & 0x02) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[3].sContent = sTmp;

        if ((bt01 & 0x04) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[4].sContent = sTmp;

        // Bit 0x08 of bt01 is not mapped. Index 5 therefore follows 0x10, and each later index
        // sits one bit further than its position suggests.
        if ((bt01 & 0x10) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[5].sContent = sTmp;

        if ((bt01 & 0x20) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[6].sContent = sTmp;

        if ((bt01 & 0x40) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[7].sContent = sTmp;

        // From here each byte maps all eight bits in order. bt02 fills indices 8 to 15 and bt03
        // fills 16 to 23.
        if ((bt02 & 0x01) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[8].sContent = sTmp;

        if ((bt02 & 0x02) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[9].sContent = sTmp;

        if ((bt02 & 0x04) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[10].sContent = sTmp;

        if ((bt02 & 0x08) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[11].sContent = sTmp;

        if ((bt02 & 0x10) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[12].sContent = sTmp;

        if ((bt02 & 0x20) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[13].sContent = sTmp;

        if ((bt02 & 0x40) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[14].sContent = sTmp;

        if ((bt02 & 0x80) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[15].sContent = sTmp;

        if ((bt03 & 0x01) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[16].sContent = sTmp;

        if ((bt03 & 0x02) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[17].sContent = sTmp;

        if ((bt03 & 0x04) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[18].sContent = sTmp;

        if ((bt03 & 0x08) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[19].sContent = sTmp;

        if ((bt03 & 0x10) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[20].sContent = sTmp;

        if ((bt03 & 0x20) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[21].sContent = sTmp;

        if ((bt03 & 0x40) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[22].sContent = sTmp;

        if ((bt03 & 0x80) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[23].sContent = sTmp;
    }

    /**
     * Only codes 0x01 to 0x11 have a description. Zero and every other value return "----".
     */
    public String GetObdValueDes(int nValue) {
        String sContent = "----";
        switch (nValue) {
            case 0x01:
                sContent = "OBD II(California ARB)";
                break;
            case 0x02:
                sContent = "OBD(Federal EPA)";
                break;
            case 0x03:
                sContent = "OBD and OBD II";
                break;
            case 0x04:
                sContent = "OBD I";
                break;
            case 0x05:
                sContent = "Not OBD compliant";
                break;
            case 0x06:
                sContent = "EOBD";
                break;
            case 0x07:
                sContent = "EOBD and OBD II";
                break;
            case 0x08:
                sContent = "EOBD and OBD";
                break;
            case 0x09:
                sContent = "EOBD, OBD and OBD II";
                break;
            case 0x0A:
                sContent = "JOBD";
                break;
            case 0x0B:
                sContent = "JOBD and OBD II";
                break;
            case 0x0C:
                sContent = "JOBD and EOBD";
                break;
            case 0x0D:
                sContent = "JOBD,EOBD,and OBD II";
                break;
            case 0x0E:
                sContent = "Heavy Duty Vehicles(EURO IV)B1";
                break;
            case 0x0F:
                sContent = "Heavy Duty Vehicles(EURO V)B2";
                break;
            case 0x10:
                sContent = "Heavy Duty Vehicles(EURO EEC)C (gas engines)";
                break;
            case 0x11:
                sContent = "Engine Manfacturer Diagnostics (EMD)";
                break;
            default:
                break;
        }
        return sContent;
    }

    @Override
    public List<String> ReadDataTitle() {
        List<String> titleList = new ArrayList<String>();
        // Takes each signal's title from its first sub-signal only. Every one of the 68 slots must
        // be filled, or this throws NullPointerException.
        for (int i = 0; i < 68; i++) {
            titleList.add(m_RxMntSigList[i].SubSigList[0].sName);
        }
        return titleList;
    }

    @Override
    public void Exit() {
        // The disconnect goes through the shared VciComServiceObj.gVciComSer instance, not
        // diagService. It is skipped while diagService is null.
        if (diagService != null) {
            VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
        }
    }

    @Override
    public String ReadEcuCode() {
        // Returns a fixed not-supported notice without contacting the ECU.
        return "此ECU不支持";
    }

    @Override
    public String ReadEcuRunningTime() {
        // Same fixed notice as ReadEcuCode; no request is sent.
        return "此ECU不支持";
    }
}
