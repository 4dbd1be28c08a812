package com.lanvotor.airline;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int aerlingus=0x7f020000;
        public static final int aeroflot=0x7f020001;
        public static final int airasia=0x7f020002;
        public static final int airberlin=0x7f020003;
        public static final int aircanada=0x7f020004;
        public static final int airchina=0x7f020005;
        public static final int airfrance=0x7f020006;
        public static final int airline=0x7f020007;
        public static final int airtran=0x7f020008;
        public static final int alitalia=0x7f020009;
        public static final int americanairlines=0x7f02000a;
        public static final int ana=0x7f02000b;
        public static final int anadolujet=0x7f02000c;
        public static final int asiana=0x7f02000d;
        public static final int atlasjet=0x7f02000e;
        public static final int austrianairways=0x7f02000f;
        public static final int borajet=0x7f020010;
        public static final int britishairways=0x7f020011;
        public static final int cathaypacific=0x7f020012;
        public static final int continentalairlines=0x7f020013;
        public static final int deltaairlines=0x7f020014;
        public static final int easyjet=0x7f020015;
        public static final int emirates=0x7f020016;
        public static final int flyasiana=0x7f020017;
        public static final int flysqx=0x7f020018;
        public static final int gaurudaairways=0x7f020019;
        public static final int gulfair=0x7f02001a;
        public static final int iberia=0x7f02001b;
        public static final int ic_launcher=0x7f02001c;
        public static final int japanairways=0x7f02001d;
        public static final int jetairways=0x7f02001e;
        public static final int jetblueairways=0x7f02001f;
        public static final int jetstar=0x7f020020;
        public static final int klm=0x7f020021;
        public static final int koreanair=0x7f020022;
        public static final int lan=0x7f020023;
        public static final int lufthansa=0x7f020024;
        public static final int malaysianairways=0x7f020025;
        public static final int newzealandairways=0x7f020026;
        public static final int onurair=0x7f020027;
        public static final int pegasus=0x7f020028;
        public static final int qantas=0x7f020029;
        public static final int qatarairways=0x7f02002a;
        public static final int sasscandinavianairlines=0x7f02002b;
        public static final int saudiairlines=0x7f02002c;
        public static final int singaporeairlines=0x7f02002d;
        public static final int southwestairlines=0x7f02002e;
        public static final int sunexpress=0x7f02002f;
        public static final int swiss=0x7f020030;
        public static final int tam=0x7f020031;
        public static final int thaiairways=0x7f020032;
        public static final int turkhavayollari=0x7f020033;
        public static final int unitedairlines=0x7f020034;
        public static final int usairways=0x7f020035;
        public static final int virginaustralia=0x7f020036;
        public static final int voegol=0x7f020037;
    }
    public static final class id {
        public static final int icon=0x7f050000;
        public static final int item1=0x7f050001;
        public static final int item2=0x7f050002;
        public static final int lvResult=0x7f050004;
        public static final int wvDisplay=0x7f050003;
    }
    public static final class layout {
        public static final int grid_list_layout=0x7f030000;
        public static final int layout_webview=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
