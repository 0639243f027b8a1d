// Stand-in for the backend's user records: one account (login, chat uid, MT4 trading account,
// real-name evidence, bank card, e-mail, upgrade applies, open trades) as the app's screens read it.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Account {
    final String phone;
    final long uid;
    final boolean teacher;
    String password, nickname = "", face = "", realName = "", idcard = "";
    /** mt4Status: "0" no MT4 account, "2" opened but not funded, "1" funded; level: "0" none, "1" mini, "2" VIP, "3" platinum. */
    String mt4Status = "0", level = "0", accountName = "", mt4Password = "";
    double balance;
    /** "-1" nothing sent, "0" pending, "1" passed, "2" rejected. */
    String checkStatus = "-1", evidenceName = "", evidenceNum = "";
    byte[] front, back;
    String bankNo, bankName, province, city, branch, email;
    long adviser;
    final List<Map<String, String>> applies = new ArrayList<Map<String, String>>();
    /** Open trades: symbol, open price, volume, cmd ("0" buy, "1" sell). */
    final List<String[]> trades = new ArrayList<String[]>();

    Account(String phone, String password, long uid, boolean teacher) {
        this.phone = phone;
        this.password = password;
        this.uid = uid;
        this.teacher = teacher;
    }

    /** The login's "username": the adviser's name, or the real name once the MT4 account is open. */
    String username() {
        return teacher ? nickname : realName;
    }

    /** Chat name: username, or the masked phone before an account is opened. */
    String chatName() {
        return username().isEmpty() ? phone.substring(0, 3) + "****" + phone.substring(7) : username();
    }

    Map<String, Object> state() {
        List<Map<String, String>> applyCopy = new ArrayList<Map<String, String>>();
        for (Map<String, String> apply : applies) {
            applyCopy.add(new LinkedHashMap<String, String>(apply));
        }
        return StandInServer.map("phone", phone, "password", password, "uid", uid, "is_teacher", teacher, "username", username(),
                "idcard", idcard, "mt4_status", mt4Status, "account_level", level, "account_name", accountName,
                "mt4_password", mt4Password, "balance", StandInServer.money(balance), "check_status", checkStatus,
                "evidence_name", evidenceName, "evidence_num", evidenceNum, "photos", (front == null ? 0 : 1) + (back == null ? 0 : 1),
                "front_bytes", front == null ? 0 : front.length, "back_bytes", back == null ? 0 : back.length,
                "bank_number", bankNo, "bank_name", bankName, "bank_province", province, "bank_city", city, "bank_branch", branch,
                "email", email, "adviser", adviser, "applies", applyCopy, "trades", trades.size());
    }
}
