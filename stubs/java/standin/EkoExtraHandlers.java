// Stand-in for the app's SOAP web service (mRechargeWSA): the KYC id proof type list (EGIDT) that
// com.norvalia.webservice.IdTypeListRequest asks for when the app's proof type table is empty.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.State.Rec;

final class EkoExtraHandlers {
    private EkoExtraHandlers() {
    }

    static void register(Map<String, Req.Handler> m) {
        m.put("EGIDT", EkoExtraHandlers::idTypeList);
    }

    private static Map<String, Object> idTypeList(Req q) {
        q.retailer();
        List<Object> list = new ArrayList<>();
        for (Rec p : q.state.all("idproof")) {
            list.add(Json.obj("IDC", p.integer("id"), "IDN", p.get("name")));
        }
        return Json.ok(list);
    }
}
