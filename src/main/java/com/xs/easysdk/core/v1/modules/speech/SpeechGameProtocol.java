/*
 * Callback codes SpeechMgr sends to the game listener, one per Speech3rdListener event. They form
 * a consecutive block from 4000 to 4007 in the same order as the listener's methods.
 */
package com.xs.easysdk.core.v1.modules.speech;

public interface SpeechGameProtocol {
    public final static int Const_Call_VolumeChanged = 4000;
    public final static int Const_Call_BeginOfSpeech = 4001;
    public final static int Const_Call_EndOfSpeech = 4002;
    public final static int Const_Call_Result = 4003;
    public final static int Const_Call_Error = 4004;
    public final static int Const_Call_Event = 4005;
    public final static int Const_Call_Download = 4006;
    public final static int Const_Call_Upload = 4007;

}
