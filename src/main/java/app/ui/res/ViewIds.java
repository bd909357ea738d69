package app.ui.res;

/**
 * Fixed view ids that callers inline as constants. A changed value does not reach classes that are
 * not rebuilt.
 */
public final class ViewIds {

    /**
     * Letters A to Z each pair a base id with a Two id, and the Two value is always the larger
     * one.
     */
    public static final int widgetIdA = 2131296665;

    public static final int widgetIdATwo = 2131297245;

    public static final int widgetIdB = 2131296749;

    public static final int widgetIdBTwo = 2131297253;

    public static final int widgetIdC = 2131296751;

    public static final int widgetIdCTwo = 2131297331;

    public static final int widgetIdD = 2131296802;

    public static final int widgetIdDTwo = 2131297389;

    public static final int widgetIdE = 2131296812;

    public static final int widgetIdETwo = 2131297391;

    public static final int widgetIdF = 2131296821;

    public static final int widgetIdFTwo = 2131297438;

    /**
     * Every series rises with its letter, e.g. widgetIdA 2131296665 comes before widgetIdB
     * 2131296749. New entries should keep that sorted order.
     */
    public static final int widgetIdG = 2131296838;

    public static final int widgetIdGTwo = 2131297443;

    public static final int widgetIdH = 2131296867;

    public static final int widgetIdHTwo = 2131297444;

    public static final int widgetIdI = 2131296876;

    public static final int widgetIdITwo = 2131297445;

    public static final int widgetIdJ = 2131296877;

    public static final int widgetIdJTwo = 2131297451;

    public static final int widgetIdK = 2131296878;

    public static final int widgetIdKTwo = 2131297452;

    public static final int widgetIdL = 2131296894;

    public static final int widgetIdLTwo = 2131297453;

    public static final int widgetIdM = 2131296895;

    public static final int widgetIdMTwo = 2131297454;

    public static final int widgetIdN = 2131296896;

    public static final int widgetIdNTwo = 2131297457;

    public static final int widgetIdO = 2131296899;

    public static final int widgetIdOTwo = 2131297458;

    public static final int widgetIdP = 2131296904;

    public static final int widgetIdPTwo = 2131297477;

    public static final int widgetIdQ = 2131296911;

    public static final int widgetIdQTwo = 2131297479;

    public static final int widgetIdR = 2131296913;

    public static final int widgetIdRTwo = 2131297499;

    public static final int widgetIdS = 2131296915;

    public static final int widgetIdSTwo = 2131297502;

    public static final int widgetIdT = 2131296916;

    public static final int widgetIdTTwo = 2131297516;

    public static final int widgetIdU = 2131296920;

    public static final int widgetIdUTwo = 2131297532;

    public static final int widgetIdV = 2131296924;

    public static final int widgetIdVTwo = 2131297533;

    public static final int widgetIdW = 2131296925;

    public static final int widgetIdWTwo = 2131297538;

    public static final int widgetIdX = 2131296928;

    public static final int widgetIdXTwo = 2131297545;

    public static final int widgetIdY = 2131296931;

    public static final int widgetIdYTwo = 2131297547;

    public static final int widgetIdZ = 2131296936;

    public static final int widgetIdZTwo = 2131297549;

    /**
     * Lowercase a to g carry three ids and h to z only two, each following base < Two < Three.
     */
    public static final int widgetIdLowerA = 2131296477;

    public static final int widgetIdLowerATwo = 2131296940;

    public static final int widgetIdLowerAThree = 2131297554;

    public static final int widgetIdLowerB = 2131296481;

    public static final int widgetIdLowerBTwo = 2131296956;

    public static final int widgetIdLowerBThree = 2131297556;

    public static final int widgetIdLowerC = 2131296496;

    public static final int widgetIdLowerCTwo = 2131296959;

    public static final int widgetIdLowerCThree = 2131297559;

    public static final int widgetIdLowerD = 2131296503;

    public static final int widgetIdLowerDTwo = 2131296968;

    public static final int widgetIdLowerDThree = 2131297561;

    public static final int widgetIdLowerE = 2131296512;

    public static final int widgetIdLowerETwo = 2131296970;

    public static final int widgetIdLowerEThree = 2131297572;

    public static final int widgetIdLowerF = 2131296515;

    public static final int widgetIdLowerFTwo = 2131296971;

    public static final int widgetIdLowerFThree = 2131297587;

    public static final int widgetIdLowerG = 2131296521;

    public static final int widgetIdLowerGTwo = 2131296974;

    public static final int widgetIdLowerGThree = 2131297597;

    public static final int widgetIdLowerH = 2131296543;

    public static final int widgetIdLowerHTwo = 2131296976;

    /**
     * Across groups, every lowercase base sits below every uppercase base, e.g. widgetIdLowerZ
     * 2131296664 against widgetIdA 2131296665.
     */
    public static final int widgetIdLowerI = 2131296567;

    public static final int widgetIdLowerITwo = 2131296979;

    public static final int widgetIdLowerJ = 2131296569;

    public static final int widgetIdLowerJTwo = 2131296987;

    public static final int widgetIdLowerK = 2131296570;

    public static final int widgetIdLowerKTwo = 2131296996;

    public static final int widgetIdLowerL = 2131296572;

    public static final int widgetIdLowerLTwo = 2131296997;

    public static final int widgetIdLowerM = 2131296579;

    public static final int widgetIdLowerMTwo = 2131297003;

    public static final int widgetIdLowerN = 2131296580;

    public static final int widgetIdLowerNTwo = 2131297023;

    public static final int widgetIdLowerO = 2131296581;

    public static final int widgetIdLowerOTwo = 2131297024;

    public static final int widgetIdLowerP = 2131296583;

    public static final int widgetIdLowerPTwo = 2131297027;

    public static final int widgetIdLowerQ = 2131296589;

    public static final int widgetIdLowerQTwo = 2131297028;

    public static final int widgetIdLowerR = 2131296594;

    public static final int widgetIdLowerRTwo = 2131297093;

    public static final int widgetIdLowerS = 2131296596;

    public static final int widgetIdLowerSTwo = 2131297094;

    public static final int widgetIdLowerT = 2131296599;

    public static final int widgetIdLowerTTwo = 2131297099;

    public static final int widgetIdLowerU = 2131296601;

    public static final int widgetIdLowerUTwo = 2131297164;

    public static final int widgetIdLowerV = 2131296618;

    public static final int widgetIdLowerVTwo = 2131297204;

    /**
     * The ranges then run uppercase base, lowercase Two, uppercase Two, lowercase Three, e.g.
     * widgetIdZ 2131296936 < widgetIdLowerATwo 2131296940.
     */
    public static final int widgetIdLowerW = 2131296625;

    public static final int widgetIdLowerWTwo = 2131297205;

    public static final int widgetIdLowerX = 2131296662;

    public static final int widgetIdLowerXTwo = 2131297213;

    public static final int widgetIdLowerY = 2131296663;

    public static final int widgetIdLowerYTwo = 2131297218;

    /**
     * widgetIdLowerZTwo 2131297221 stays below widgetIdATwo 2131297245, so the two Two series
     * never interleave.
     */
    public static final int widgetIdLowerZ = 2131296664;

    public static final int widgetIdLowerZTwo = 2131297221;
}
