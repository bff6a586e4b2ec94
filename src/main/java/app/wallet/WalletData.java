/*
 * Lazily created singleton holding wallet, task and withdrawal state as plain mutable fields. The
 * constructor creates each nested object and list, so these start empty rather than null, and the
 * scalar counts start at zero. The nested classes are non-static inner classes, so each instance
 * needs an enclosing WalletData, for example WalletData.getInstance().new DrawRecord(). Their
 * toString methods produce debug text in which some labels differ from the field names and some
 * entries always print null or false.
 */
package app.wallet;

import java.util.ArrayList;

public class WalletData {
    public static WalletData instance;

    public DayCounter dayCounter;
    public int redArch;
    public int savingPot;
    /**
     * Held as a double, while UserData.walletCount is a float, so copying a value from here into
     * UserData loses precision.
     */
    public double walletCount;
    public ArrayList<DayGetAmount> dayAmounts;
    public DayTaskData dayTask;
    public ArrayList<DrawRecord> drawRecords;
    public UserData userData;
    public ArrayList<WithdrawArchData> withdrawArchs;
    public ArrayList<CashArchData> cashArchs;
    public ArrayList<WithdrawRecord> withdrawRecords;
    /**
     * signInDays, dayPot, catvdCountToday and catvAmount are not set in the constructor and start
     * at the Java defaults of 0 and 0.0.
     */
    public int signInDays;
    public int dayPot;
    public int catvdCountToday;
    public double catvAmount;

    /**
     * Creates the shared instance on first use; the constructor is public as well, so a separately
     * built WalletData does not share state with this one.
     */
    public static WalletData getInstance() {
        if (instance == null) {
            instance = new WalletData();
        }
        return instance;
    }

    public WalletData() {
        dayCounter = new DayCounter();
        redArch = 0;
        savingPot = 0;
        walletCount = 0.0d;
        dayAmounts = new ArrayList<>();
        dayTask = new DayTaskData();
        drawRecords = new ArrayList<>();
        userData = new UserData();
        withdrawArchs = new ArrayList<>();
        cashArchs = new ArrayList<>();
        withdrawRecords = new ArrayList<>();
    }

    /**
     * One cash-out tier entry, with the amount kept as text. Its toString labels archId as id and
     * level as lv, and always prints isSelect=false because the class has no selection field.
     */
    public class CashArchData {
        public String withdrawMoney;
        public int count;
        public int cashArch;
        public String archId;
        public int level;

        @Override
        public String toString() {
            return "CashArchData{" +
                    "withdrawMoney='" + withdrawMoney + '\'' +
                    ", count=" + count +
                    ", cashArch=" + cashArch +
                    ", id='" + archId + '\'' +
                    ", lv=" + level +
                    ", isSelect=" + false +
                    '}';
        }
    }


    /**
     * Withdrawal tier option. Unlike CashArchData it carries a selected flag, printed as isSelect,
     * and tier is printed as dangWei.
     */
    public class WithdrawArchData {
        public String withdrawMoney;
        public int withdrawCount;
        public String tier;//档位
        public int redArch;
        public boolean selected;

        @Override
        public String toString() {
            return "WithdrawArchData{" +
                    "withdrawMoney='" + withdrawMoney + '\'' +
                    ", withdrawCount=" + withdrawCount +
                    ", dangWei='" + tier + '\'' +
                    ", redArch=" + redArch +
                    ", isSelect=" + selected +
                    '}';
        }
    }


    /**
     * Profile and balance snapshot: amounts and totals are strings, while redArch, savingPot and
     * signIn are ints. Only inviterChildren is initialised, so the string fields start null.
     */
    public class UserData {
        public String invitationCode;
        public String amount;
        public int dayRedArch;
        public String inviter;
        public String inviterAmount;
        public String loginType;
        public int redArch;
        public int savingPot;
        public float walletCount;

        public int signIn;

        public String nickName;
        public String avatarUrl;
        public String inviterUrl;
        public String cashOutTotal;
        public String canCashOutTotal;
        public String alreadyCashOutTotal;

        public ArrayList<InviterChild> inviterChildren;

        public UserData() {
            inviterChildren = new ArrayList<>();
        }

        @Override
        public String toString() {
            // android_id, create_time, imei and openid always print null because the class has no
            // such fields.
            return "UserData{" +
                    "invitationCode='" + invitationCode + '\'' +
                    ", amount='" + amount + '\'' +
                    ", android_id='" + null + '\'' +
                    ", create_time='" + null + '\'' +
                    ", dayRedArch=" + dayRedArch +
                    ", imei='" + null + '\'' +
                    ", inviter='" + inviter + '\'' +
                    ", inviterAmount='" + inviterAmount + '\'' +
                    ", login_type='" + loginType + '\'' +
                    ", openid='" + null + '\'' +
                    ", redArch=" + redArch +
                    ", savingPot=" + savingPot +
                    ", walletCount=" + walletCount +
                    ", sign_in=" + signIn +
                    ", nick_name='" + nickName + '\'' +
                    ", header='" + avatarUrl + '\'' +
                    ", inviter_url='" + inviterUrl + '\'' +
                    ", cash_out_total='" + cashOutTotal + '\'' +
                    ", can_cash_out_total='" + canCashOutTotal + '\'' +
                    ", already_cash_out_total='" + alreadyCashOutTotal + '\'' +
                    ", inviterChilds=" + inviterChildren +
                    '}';
        }
    }


    /**
     * One withdrawal history entry, with all fields as strings; toString also prints accountTime,
     * which is always null.
     */
    public class WithdrawRecord {
        public String withdrawType;
        public String applyTime;
        public String withdrawMoney;

        @Override
        public String toString() {
            return "WithdrawRecordData{" +
                    "withdrawType='" + withdrawType + '\'' +
                    ", applyForTime='" + applyTime + '\'' +
                    ", accountTime='" + null + '\'' +
                    ", withdrawMoney='" + withdrawMoney + '\'' +
                    '}';
        }
    }

    /**
     * Pair of ints, both 0 until assigned.
     */
    public class DayCounter {
        public int total;
        public int count;
    }

    public class DrawRecord {
        public String amount;
        public int redArch;
        public String status;
        public String id;

        @Override
        public String toString() {
            // The label is DWData, and id is left out of the output.
            return "DWData{" +
                    "amount='" + amount + '\'' +
                    ", redArch=" + redArch +
                    ", status='" + status + '\'' +
                    '}';
        }
    }

    public class DayGetAmount {
        public String amount;
        public String id;
        public String ratio;

        @Override
        public String toString() {
            // ratio is printed as bili, and id is left out.
            return "DayGetAmount{" +
                    "amount='" + amount + '\'' +
                    ", bili='" + ratio + '\'' +
                    '}';
        }
    }

    /**
     * Element type of UserData.inviterChildren; inviteTime is a long, while the other fields are
     * strings.
     */
    public class InviterChild {
        public String name;
        public long inviteTime;
        public String cashOutTotal;
        public String headerUrl;

        @Override
        public String toString() {
            return "InviterChild{" +
                    "name='" + name + '\'' +
                    ", header_url='" + headerUrl + '\'' +
                    ", invite_time=" + inviteTime +
                    ", cash_out_total='" + cashOutTotal + '\'' +
                    '}';
        }
    }

    /**
     * Done/total counters for each daily task plus three flags. toString labels the done counts as
     * ...Already and leaves out taskFinished and rewardReceived.
     */
    public class DayTaskData {
        public int watchVideoTotal;
        public int watchVideoDone;
        public boolean dayLogin;
        public boolean taskFinished;
        public boolean rewardReceived;
        public int downloadAppTotal;
        public int downloadAppDone;
        public int playgameCustomsPassTotal;
        public int playgameCustomsPassDone;

        @Override
        public String toString() {
            return "DayTaskData{" +
                    "watchVideoAlready=" + watchVideoDone +
                    ", watchVideoTotal=" + watchVideoTotal +
                    ", dayLogin=" + dayLogin +
                    ", downloadAppAlready=" + downloadAppDone +
                    ", downloadAppTotal=" + downloadAppTotal +
                    ", playgameCustomspassAlready=" + playgameCustomsPassDone +
                    ", playgameCustomspassTotal=" + playgameCustomsPassTotal +
                    '}';
        }
    }
}
