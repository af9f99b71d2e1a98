// Part of the stand-in for the marketing data service (see StubService): the routing table, the
// generic record matching, sorting and paging, and the totals that are computed from the records.
package stubs.service;

import static stubs.service.StubService.data;
import static stubs.service.StubService.when;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import stubs.service.StubService.Fail;
import stubs.service.StubService.Req;

final class Routes {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** The names given to the path segments after the method, and the answer. */
    record Route(String[] names, Handler handler) {
    }

    static final Map<String, Route> ROUTES = new HashMap<>();

    private static final String VISITS = "GetVisitors", LEADS = "GetLeadsReportv1", FORMS = "GetLandingPageSummaryDetailsV1",
            FORM_LEADS = "GetFormDetailsDataV1", CAMPAIGNS = "GetCampaignsSummaryData", OPENS = "GetEmailOpened",
            CLICKS = "GetLinkClicked", SOURCES = "GetEmailCorrelationData", ACTIONS = "GetContactActions",
            ORGS = "GetOrgMIProfInfoV1", STAFF = "GetOrgMIEmpDetailsV1", COMPETITORS = "GetCompList", CHARTS = "ChartIconsData";

    /** The field each method's records are dated by, for the requested range. */
    private static final Map<String, String> DATES = Map.of(VISITS, "visitLastActionTime", "GetProspectsTabDataV1", "VisitLastSeen",
            "GetSegmentLeadScoringV1", "_day", "GetContactScoreDetailsV1", "ActionDate", LEADS, "LastSeenDate",
            FORM_LEADS, "TrackDate", SOURCES, "LastActionDate", OPENS, "TrackDate", CLICKS, "TrackDate");

    /**
     * "parameter=kind:field", applied to a record only when the request sends the parameter and the
     * record carries the field ("!" negates it): on = when the switch is on, the field must hold;
     * off = when it is off, the field must hold; in = the field is one of the "|"- or ","-separated
     * values; eq = the field equals the value (0, -1, All or empty match all); has = contains it.
     */
    private static final String[] FILTERS = {"onlyFavorite=on:_favorite", "showLeads=on:Leads", "showProfiles=on:EmailCount",
            "excludeIsps=on:!_isp", "filterCountries=in:_country", "showAllVisits=off:EmailAddress",
            "convertedAsCustomer=off:!_converted", "ConvertedToCustomer=off:!_converted", "showCustomers=off:!_converted",
            "isInternalIP=off:!_internal", "sOnlyMailCampaigns=off:!_mail", "sOnlyForm=off:!_form",
            "SourceFilter=in:LandingPageSource", "SourceType=in:Source", "filterSourceTypes=in:Source",
            "CategoryFilter=in:_category", "filterCategories=in:_category", "page=eq:_page", "contact=eq:_contact",
            "campaign=eq:_campaign", "chart=eq:DataPoint", "sltCmptrs=in:CompetitorID", "omid=eq:_omid", "dept=eq:_dept",
            "empLevel=eq:EmpLevel", "name=has:EmployeeName", "title=has:Title", "segment=eq:_segment"};
    private static final Set<String> ANY = Set.of("", "0", "-1", "All", "null");
    private static final String[] LEVELS = {"CLevel", "VPLevel", "Director Level", "Manager Level", "Other"};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /** Dashboard tiles: the records counted, then today / month / year-to-date keys and their variance keys. */
    private static final String[][] TILES = {
            {LEADS, "TodayLeads", "MonthlyLeads", "TotalLeads", "VarianceDayLeads", "VarianceMonthlyLeads", "VarianceTotalLeads"},
            {VISITS, "TodayDigitalIDs", "MonthlyDigitalIDs", "TotalDigitalIDs", "VarianceDayDigitalIDs", "VarianceMonthlyDigitalIDs", "VarianceTotalDigitalIds"},
            {VISITS, "TodayVisits", "MonthlyVisits", "TotalVisits", "VarianceDayVisits", "VarianceMonthlyVisits", "VarianceTotalVisits"},
            {FORM_LEADS, "LandingPageEmailsCaptured", "MonthlyLandingPageEmails", "TotalLandingPageEmails",
                    "VarianceDayLandingPageEmailsCaptured", "VarianceMonthlyLandingPageEmailsCaptured", "VarianceTotalLandingPage"}};

    static {
        route("AuthenticationService.svc/GetAuthentication", "", Routes::signIn);
        route("CEService.svc/GetMkmID", "cid", r -> obj("mkmid", r.client().get("mkmid")));
        route("ProspectsViewService.svc/GetClientWebSites", "enc", r -> r.client().get("websites"));
        route("CRMOnlyDashboardService.svc/GetDashboardData", "site/enc", Routes::dashboard);
        route("CRMOnlyDashboardService.svc/GetDigitalSignsLeads", "site/enc", Routes::visitorsPie);
        route("CRMOnlyDashboardService.svc/GetCompanyPieData", "site/enc", Routes::companiesPie);
        route("ReportService.svc/GetVisitorAnalyticsReport", "site/freq/-/enc", Routes::activityReport);
        route("CRMOnlyDashboardService.svc/GetIdentifiedVisitors", "site/enc", Routes::identifiedVisitors);
        route("ProspectsViewService.svc/GetProspectsTabDataV1", "from/to/site", r -> obj("ProspectsInfo", report(r, "GetProspectsTabDataV1")));
        route("ProspectsViewService.svc/GetCountries", "site/from/to", r -> countries(match(r, "GetProspectsTabDataV1")));
        route("ReportService.svc/GetVisitors", "site/from/to", r -> report(r, VISITS));
        route("ReportService.svc/GetVisitorCountries", "site/from/to", r -> countries(match(r, VISITS)));
        route("ReportService.svc/GetSegments", "cid/key", r -> list(match(r, "GetSegments")));
        route("ReportService.svc/GetSegmentLeadScoringV1", "site/from/to/key/segment", r -> report(r, "GetSegmentLeadScoringV1"));
        route("ReportService.svc/GetContactScoreDetailsV1", "contact/site/from/to/key/segment", r -> report(r, "GetContactScoreDetailsV1"));
        route("ReportService.svc/GetLeadPageUrls", "site/key", r -> list(match(r, "GetLeadPageUrls")));
        route("ReportService.svc/GetLeadsReportv1", "page/site/from/to/key",
                r -> obj("Leadpageurl", list(match(r, "GetLeadPageUrls")), "LeadsInfo", report(r, LEADS)));
        route("ReportService.svc/GetLandingPageSummaryDetailsV1", "site/from/to/key", Routes::landingPagesSummary);
        route("ReportService.svc/GetFormDetailsDataV1", "site/from/to/campaign/key", r -> obj("FilterItems",
                filterItems(match(r, FORM_LEADS, "SourceType", "CategoryFilter"), "Source"), "FormDetailsInfo", report(r, FORM_LEADS)));
        route("ReportService.svc/DeleteLead", "", Routes::deleteLead);
        route("ReportService.svc/GetLeadsTypesReport", "site/year/type/key", Routes::monthlyLeads);
        route("ReportService.svc/GetEmailCorrelationData", "site/from/to/enc", Routes::campaignSource);
        route("ReportService.svc/GetCampaignsSummaryData", "site/from/to/enc", Routes::emailCampaigns);
        route("LinkTrackServiceRest.svc/GetCampaignCreateDate", "campaign/enc", Routes::campaignCreated);
        route("LinkTrackServiceRest.svc/GetOverViewSummary", "campaign/site/enc", r -> counts(new JsonObject(), match(r, OPENS), match(r, CLICKS)));
        route("LinkTrackServiceRest.svc/GetTopLinksClicked", "campaign/site/enc", r -> top(links(match(r, CLICKS), "TotalClicks"), "TotalClicks"));
        route("LinkTrackServiceRest.svc/GetTopEmailOpenedWithTime", "campaign/site/enc", Routes::topOpeningHours);
        route("LinkTrackServiceRest.svc/GetTopEmailOpened", "campaign/site/enc", Routes::topSubscribers);
        route("LinkTrackServiceRest.svc/GetEmailOpened", "campaign/site/-/enc", Routes::emailsOpened);
        route("LinkTrackServiceRest.svc/GetLinkClicked", "campaign/site/-/enc", Routes::linksClicked);
        route("LinkTrackServiceRest.svc/GetLinks", "campaign/site/-/enc", r -> page(r, "GetLinks", links(match(r, CLICKS), "Totalclicks"), 50));
        route("ProspectsViewService.svc/GetContact", "email/twitter/site", Routes::contact);
        route("ProspectsViewService.svc/GetMIContact", "email/twitter/site/person/employee/company", Routes::contact);
        route("ProspectsViewService.svc/GetPageViews", "email/twitter/ref/site/visit",
                r -> list(where(interactions(r), a -> "pageView".equals(str(a.get("ActionType"))))));
        route("ProspectsViewService.svc/GetContactActions", "email/twitter/ref/site", r -> page(r, ACTIONS, interactions(r), 20));
        route("ProspectsViewService.svc/GetOrgMIProfInfoV1", "", r -> obj("prospectMIProfile", match(r, ORGS).isEmpty() ? null : list(match(r, ORGS))));
        route("ProspectsViewService.svc/GetOrgMIEmpDetailsV1", "", Routes::employees);
        route("CompetitorService.svc/GetCompList", "-/cid/url", r -> list(match(r, COMPETITORS)));
        route("CompetitorService.svc/ChartIconsData", "url/cid", r -> list(where(match(r, CHARTS), c -> c.get("_competitor").equals(primarySite(r)))));
        route("CompetitorService.svc/GetHCReportChartData", "url/-/chart/cid/-", Routes::competitorsGraph);
    }

    private Routes() {
    }

    private static void route(String method, String names, Handler handler) {
        ROUTES.put(method, new Route(names.isEmpty() ? new String[0] : names.split("/"), handler));
    }

    // ---- generic matching, sorting and paging ----

    static JsonArray records(String method) {
        JsonObject all = data.getAsJsonObject("records");
        return all.has(method) ? all.getAsJsonArray(method) : new JsonArray();
    }

    /** The method's records of the request's client and website, in its date range, that pass the filters not skipped. */
    static List<JsonObject> match(Req r, String method, String... skipped) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : records(method)) {
            JsonObject o = element.getAsJsonObject();
            boolean ok = ofSite(r, o) && within(o, DATES.get(method), r.from, r.to);
            for (String filter : FILTERS) {
                ok &= Arrays.asList(skipped).contains(filter.substring(0, filter.indexOf('='))) || passes(r, o, filter);
            }
            if (ok) rows.add(o);
        }
        return rows;
    }

    private static boolean ofSite(Req r, JsonObject o) {
        if (!o.has("_site")) return !o.has("_client") || r.client == null || o.get("_client").equals(r.client.get("ClientID"));
        int site = o.get("_site").getAsInt();
        String wanted = r.param("site");
        return (r.client == null || r.sites().contains(site))
                && (wanted == null || wanted.equals("0") || wanted.equals("-1") || wanted.equals(String.valueOf(site)));
    }

    static boolean within(JsonObject o, String field, LocalDate from, LocalDate to) {
        LocalDateTime moment = field == null ? null : when(o.get(field));
        if (moment == null) return true;
        LocalDate day = moment.toLocalDate();
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    private static boolean passes(Req r, JsonObject o, String filter) {
        String value = r.param(filter.substring(0, filter.indexOf('=')));
        String kind = filter.substring(filter.indexOf('=') + 1, filter.indexOf(':'));
        String field = filter.substring(filter.indexOf(':') + 1);
        boolean negated = field.startsWith("!");
        JsonElement e = o.get(negated ? field.substring(1) : field);
        if (value == null || e == null) return true;
        boolean on = value.equals("1") || value.equalsIgnoreCase("true");
        switch (kind) {
            case "on":
                return !on || truthy(e) != negated;
            case "off":
                return on || truthy(e) != negated;
            case "in":
                Set<String> wanted = new HashSet<>();
                for (String v : value.split("[|,]")) if (!v.isEmpty()) wanted.add(v.toLowerCase(Locale.US));
                return wanted.isEmpty() || wanted.contains(str(e).toLowerCase(Locale.US));
            case "has":
                return str(e).toLowerCase(Locale.US).contains(value.toLowerCase(Locale.US));
            default:
                return ANY.contains(value) || str(e).equalsIgnoreCase(value);
        }
    }

    /** Sorted by the request's column (the data file's sort map for the method) and order; one page, each row with TotalRecCount. */
    static JsonArray page(Req r, String method, List<JsonObject> rows, int size) {
        JsonObject columns = data.has("sort") && data.getAsJsonObject("sort").has(method) ? data.getAsJsonObject("sort").getAsJsonObject(method) : null;
        String column = r.param("sortBy"), order = r.param("order") != null ? r.param("order") : r.param("sortOrder");
        if (columns != null && column != null && columns.has(column)) {
            String field = columns.get(column).getAsString();
            Comparator<JsonObject> byField = (a, b) -> compare(a.get(field), b.get(field));
            rows = new ArrayList<>(rows);
            rows.sort("desc".equalsIgnoreCase(order) ? byField.reversed() : byField);
        }
        int count = rows.size(), pageSize = r.intParam("pageSize", size), pageNo = Math.max(1, r.intParam("pageNo", 1));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(count, pageNo * pageSize); i++) {
            JsonObject row = copy(rows.get(i));
            row.addProperty("TotalRecCount", count);
            page.add(row);
        }
        return page;
    }

    private static JsonArray report(Req r, String method) {
        return page(r, method, match(r, method), 50);
    }

    static int compare(JsonElement a, JsonElement b) {
        boolean hasA = a != null && !a.isJsonNull(), hasB = b != null && !b.isJsonNull();
        if (!hasA || !hasB) return Boolean.compare(hasA, hasB);
        LocalDateTime x = when(a), y = when(b);
        if (x != null && y != null) return x.compareTo(y);
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive p = a.getAsJsonPrimitive(), q = b.getAsJsonPrimitive();
            if (p.isNumber() && q.isNumber()) return Double.compare(p.getAsDouble(), q.getAsDouble());
            if (p.isBoolean() && q.isBoolean()) return Boolean.compare(p.getAsBoolean(), q.getAsBoolean());
        }
        return str(a).compareToIgnoreCase(str(b));
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean truthy(JsonElement e) {
        if (e == null || e.isJsonNull()) return false;
        if (!e.isJsonPrimitive()) return true;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsDouble() != 0 : !p.getAsString().isEmpty();
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject copy = new JsonObject();
        o.entrySet().forEach(field -> copy.add(field.getKey(), field.getValue()));
        return copy;
    }

    private static JsonArray list(List<? extends JsonElement> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    private static List<JsonObject> where(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject o : rows) if (test.test(o)) kept.add(o);
        return kept;
    }

    private static Set<String> distinct(List<JsonObject> rows, String field) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject o : rows) if (truthy(o.get(field))) values.add(str(o.get(field)));
        return values;
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> rows, String... fields) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject o : rows) {
            StringBuilder key = new StringBuilder();
            for (String field : fields) key.append(str(o.get(field))).append('\n');
            groups.computeIfAbsent(key.substring(0, key.length() - 1), k -> new ArrayList<>()).add(o);
        }
        return groups;
    }

    private static JsonObject latest(List<JsonObject> rows, String field) {
        JsonObject latest = rows.get(0);
        for (JsonObject o : rows) if (compare(o.get(field), latest.get(field)) > 0) latest = o;
        return latest;
    }

    private static int sum(List<JsonObject> rows, String field) {
        int sum = 0;
        for (JsonObject o : rows) sum += o.has(field) ? o.get(field).getAsInt() : 0;
        return sum;
    }

    private static float pct(int part, int whole) {
        return whole == 0 ? 0f : Math.round(1000f * part / whole) / 10f;
    }

    /** The range a dashboard FreqType stands for (t, y, tw, lw, tm, lm, tq, lq, ty, ly). */
    static LocalDate[] period(String key) {
        LocalDate t = LocalDate.now(), week = t.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)), month = t.withDayOfMonth(1);
        LocalDate quarter = month.withMonth((t.getMonthValue() - 1) / 3 * 3 + 1), year = t.withDayOfYear(1);
        switch (key) {
            case "t": return new LocalDate[]{t, t};
            case "y": return new LocalDate[]{t.minusDays(1), t.minusDays(1)};
            case "tw": return new LocalDate[]{week, t};
            case "lw": return new LocalDate[]{week.minusWeeks(1), week.minusDays(1)};
            case "lm": return new LocalDate[]{month.minusMonths(1), month.minusDays(1)};
            case "tq": return new LocalDate[]{quarter, t};
            case "lq": return new LocalDate[]{quarter.minusMonths(3), quarter.minusDays(1)};
            case "ty": return new LocalDate[]{year, t};
            case "ly": return new LocalDate[]{year.minusYears(1), year.minusDays(1)};
            default: return new LocalDate[]{month, t};
        }
    }

    // ---- sign-in ----

    private static JsonElement signIn(Req r) {
        String login = StubService.decrypt(r.param("loginId"), "MkLogin8"), password = StubService.decrypt(r.param("password"), "MkLogin8");
        if (login == null || password == null || StubService.decrypt(r.param("dtticks"), "MkLogin8") == null) return obj("ResponseCode", 117);
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (login.equalsIgnoreCase(str(user.get("_loginId")))) {
                return password.equals(str(user.get("_password"))) ? user : obj("ResponseCode", 401);
            }
        }
        return obj("ResponseCode", 401);
    }

    // ---- dashboard ----

    private static JsonElement dashboard(Req r) {
        LocalDate t = LocalDate.now(), month = t.withDayOfMonth(1), year = t.withDayOfYear(1);
        LocalDate[][] now = {{t, t}, {month, t}, {year, t}};
        LocalDate[][] before = {{t.minusDays(1), t.minusDays(1)}, {month.minusMonths(1), t.minusMonths(1)}, {year.minusYears(1), t.minusYears(1)}};
        JsonObject metrics = new JsonObject();
        for (String[] tile : TILES) {
            List<JsonObject> rows = match(r, tile[0]);
            for (int p = 0; p < 3; p++) {
                int current = tally(tile, rows, now[p]);
                metrics.addProperty(tile[1 + p], current);
                metrics.addProperty(tile[4 + p], current - tally(tile, rows, before[p]));
            }
        }
        metrics.addProperty("LastUpdatedOn", DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US).format(LocalDateTime.now()));
        return metrics;
    }

    private static int tally(String[] tile, List<JsonObject> rows, LocalDate[] range) {
        List<JsonObject> in = where(rows, o -> within(o, DATES.get(tile[0]), range[0], range[1]));
        return tile[1].endsWith("DigitalIDs") ? distinct(in, "VisitorRefID").size() : in.size();
    }

    private static JsonElement visitorsPie(Req r) {
        List<JsonObject> visits = match(r, VISITS);
        int known = where(visits, v -> truthy(v.get("EmailAddress"))).size();
        JsonArray answer = new JsonArray();
        answer.add(obj("FreqType", r.param("FreqType"), "OverallNoOfEmailIdsPercent", String.valueOf(pct(known, visits.size())),
                "OverallDigitalSignsPercent", String.valueOf(pct(visits.size() - known, visits.size()))));
        return answer;
    }

    private static JsonElement companiesPie(Req r) {
        List<JsonObject> visits = match(r, VISITS);
        Set<String> companies = distinct(visits, "Organization"), known = distinct(where(visits, v -> truthy(v.get("OrgMID"))), "Organization");
        int all = companies.size(), identified = known.size();
        return obj("IdentifiedCompanies", identified, "IdentifiedPercentage", pct(identified, all),
                "UnidentifiedCompanies", all - identified, "UnidentifiedPercentage", pct(all - identified, all));
    }

    private static JsonElement activityReport(Req r) {
        List<JsonObject> visits = match(r, VISITS), known = where(visits, v -> truthy(v.get("EmailAddress")));
        List<JsonObject> crm = where(known, v -> truthy(v.get("CRMStatus")));
        Set<String> ids = distinct(visits, "VisitorRefID"), emails = distinct(known, "EmailAddress");
        Set<String> companies = distinct(visits, "Organization"), crmCompanies = distinct(crm, "Organization");
        return obj("WebsiteID", r.intParam("site", 0), "FrequencyType", r.param("freq"), "TotalVisitors", visits.size(),
                "TotalDigitalIDs", ids.size(), "EmailsCorrDigIDs", emails.size(), "DigIdEmailPerc", pct(emails.size(), ids.size()),
                "TotalVisitorTraffic", where(visits, v -> "Email".equalsIgnoreCase(str(v.get("VisitingFrom")))).size(),
                "TotalUnknownVisitors", distinct(where(visits, v -> !truthy(v.get("EmailAddress"))), "VisitorRefID").size(),
                "DirectVisits", where(known, v -> "Direct".equalsIgnoreCase(str(v.get("VisitingFrom")))).size(),
                "CRMContacts", crm.size(), "CrmTotalEmails", distinct(crm, "EmailAddress").size(),
                "CompTotalEmails", distinct(where(known, v -> truthy(v.get("Organization"))), "EmailAddress").size(),
                "CrmTotalComp", crmCompanies.size(), "CrmPercComp", pct(crmCompanies.size(), companies.size()),
                "ValidBIEmails", distinct(where(known, v -> str(v.get("emailStatus")).equals("1")), "EmailAddress").size());
    }

    /** Per month of this or last year: identified and unidentified visitors (chart 1), new and returning (2), new and cumulative (3). */
    private static JsonElement identifiedVisitors(Req r) {
        int months = "ly".equals(r.param("FreqType")) ? 12 : LocalDate.now().getMonthValue(), type = r.intParam("chartType", 1), total = 0;
        List<Set<String>> known = new ArrayList<>(), unknown = new ArrayList<>();
        for (int m = 0; m < 12; m++) {
            known.add(new HashSet<>());
            unknown.add(new HashSet<>());
        }
        for (JsonObject v : match(r, VISITS)) {
            int m = when(v.get("visitLastActionTime")).getMonthValue() - 1;
            if (truthy(v.get("EmailAddress"))) known.get(m).add(str(v.get("EmailAddress")));
            else unknown.get(m).add(str(v.get("VisitorRefID")));
        }
        Set<String> seen = new HashSet<>();
        JsonArray chart = new JsonArray();
        for (int m = 0; m < months; m++) {
            Set<String> fresh = new HashSet<>(known.get(m));
            fresh.removeAll(seen);
            seen.addAll(known.get(m));
            int first = type == 1 ? known.get(m).size() : fresh.size();
            int second = type == 1 ? unknown.get(m).size() : type == 2 ? known.get(m).size() - fresh.size() : seen.size();
            total += first + second;
            chart.add(obj("MonthName", MONTHS[m], "EmailCount", first, "FingerPrint", second,
                    "EmailIDsPerc", pct(first, first + second), "DigitalSignsPerc", pct(second, first + second)));
        }
        return total == 0 ? new JsonArray() : chart;
    }

    // ---- reports with computed totals ----

    private static JsonElement countries(List<JsonObject> rows) {
        JsonObject names = data.has("countries") ? data.getAsJsonObject("countries") : new JsonObject();
        JsonArray countries = new JsonArray();
        for (String code : new TreeSet<>(distinct(rows, "_country"))) {
            countries.add(obj("Code", code, "Name", names.has(code) ? names.get(code) : code, "IsSelected", false));
        }
        return countries;
    }

    /** Source ("SRC") and category ("CAT") choices with the number of rows carrying each. */
    private static JsonArray filterItems(List<JsonObject> rows, String source) {
        JsonArray items = new JsonArray();
        for (String[] kind : new String[][]{{"SRC", source}, {"CAT", "_category"}}) {
            group(rows, kind[1]).forEach((value, of) -> {
                if (!value.isEmpty()) {
                    items.add(obj("Count", of.size(), "FilterType", kind[0], "FilterValue", value.toLowerCase(Locale.US), "Name", value));
                }
            });
        }
        return items;
    }

    private static JsonElement landingPagesSummary(Req r) {
        List<JsonObject> leads = match(r, FORM_LEADS), rows = new ArrayList<>();
        for (JsonObject form : match(r, FORMS)) {
            List<JsonObject> sent = where(leads, l -> str(l.get("_campaign")).equals(str(form.get("CampaignID"))));
            if (sent.isEmpty()) continue;
            JsonObject row = copy(form);
            row.addProperty("TotalEmailCount", sent.size());
            row.addProperty("UniqueEmailCount", distinct(sent, "Email").size());
            row.add("LastActionDate", latest(sent, "TrackDate").get("TrackDate"));
            rows.add(row);
        }
        return obj("FilterItems", filterItems(match(r, FORMS, "SourceFilter", "CategoryFilter"), "LandingPageSource"),
                "FormSummaryInfo", page(r, FORMS, rows, 50));
    }

    private static String deleteLead(Req r) {
        JsonObject lead = JsonParser.parseString(r.body).getAsJsonObject();
        r.client = StubService.clientOf(str(lead.get("clientName")));
        if (r.client == null) throw new Fail(401);
        Set<Integer> sites = r.sites();
        int site = lead.get("websiteID").getAsInt(), removed = 0;
        for (Iterator<JsonElement> it = records(FORM_LEADS).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            int s = o.get("_site").getAsInt();
            if (sites.contains(s) && (site <= 0 || site == s) && str(o.get("Email")).equalsIgnoreCase(str(lead.get("emailId")))
                    && str(o.get("pcContactHashID")).equals(str(lead.get("pcContactHashID"))) && str(o.get("formId")).equals(str(lead.get("formId")))) {
                it.remove();
                removed++;
            }
        }
        return String.valueOf(removed);
    }

    /** Leads per month of the year by landing page, source or category (type LANDING_PAGE, SOURCE, CATEGORY). */
    private static JsonElement monthlyLeads(Req r) {
        String type = r.param("type").toUpperCase(Locale.US), key = type.startsWith("S") ? "Source" : type.startsWith("C") ? "_category" : "_campaign";
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject lead : match(r, FORM_LEADS)) {
            JsonObject row = groups.computeIfAbsent(str(lead.get(key)), name -> {
                JsonObject g = obj("ID", key.equals("_campaign") ? lead.get("_campaign") : 0, "Name", key.equals("_campaign") ? lead.get("FormName") : name, "TotalLeads", 0);
                for (String m : MONTHS) g.addProperty(m, 0);
                return g;
            });
            String month = MONTHS[when(lead.get("TrackDate")).getMonthValue() - 1];
            row.addProperty(month, row.get(month).getAsInt() + 1);
            row.addProperty("TotalLeads", row.get("TotalLeads").getAsInt() + 1);
            if (!row.has("_last") || compare(lead.get("TrackDate"), row.get("_last")) > 0) row.add("_last", lead.get("TrackDate"));
        }
        return obj("LeadFilterItems", filterItems(match(r, FORM_LEADS, "filterSourceTypes", "filterCategories"), "Source"),
                "LeadTypesReport", page(r, "GetLeadsTypesReport", new ArrayList<>(groups.values()), 50));
    }

    private static JsonElement campaignSource(Req r) {
        List<JsonObject> rows = match(r, SOURCES), forms = where(rows, o -> truthy(o.get("_form"))), mails = where(rows, o -> !truthy(o.get("_form")));
        JsonArray page = page(r, SOURCES, rows, 50);
        for (JsonElement row : page) {
            JsonObject o = row.getAsJsonObject();
            o.addProperty("TotalEmailCount", sum(rows, "EmailsReceived"));
            o.addProperty("TotalFingerPrintCount", sum(rows, "FingerPrintCount"));
            o.addProperty("MailTotEmailCount", sum(mails, "EmailsReceived"));
            o.addProperty("MailTotFpCount", sum(mails, "FingerPrintCount"));
            o.addProperty("FormTotEmailCount", sum(forms, "EmailsReceived"));
            o.addProperty("FormTotFpCount", sum(forms, "FingerPrintCount"));
        }
        return page;
    }

    // ---- e-mail campaigns: opens and clicks are stored one per event ----

    private static JsonElement emailCampaigns(Req r) {
        List<JsonObject> opens = match(r, OPENS), clicks = match(r, CLICKS), rows = new ArrayList<>();
        for (JsonObject campaign : match(r, CAMPAIGNS)) {
            Predicate<JsonObject> ofIt = e -> str(e.get("_campaign")).equals(str(campaign.get("CampaignID")));
            List<JsonObject> opened = where(opens, ofIt), clicked = where(clicks, ofIt), events = new ArrayList<>(opened);
            events.addAll(clicked);
            if (events.isEmpty() && !within(campaign, "CampaignCreatedDate", r.from, r.to)) continue;
            JsonObject row = counts(copy(campaign), opened, clicked);
            row.add("CampaignLastActionDate", events.isEmpty() ? campaign.get("CampaignCreatedDate") : latest(events, "TrackDate").get("TrackDate"));
            rows.add(row);
        }
        return page(r, CAMPAIGNS, rows, 50);
    }

    private static JsonObject counts(JsonObject row, List<JsonObject> opens, List<JsonObject> clicks) {
        row.addProperty("OpenedCount", opens.size());
        row.addProperty("UniqueOpenedEmailCount", distinct(opens, "Email").size());
        row.addProperty("ClickedCount", clicks.size());
        row.addProperty("UniqueClickedEmailCount", distinct(clicks, "Email").size());
        return row;
    }

    private static JsonElement campaignCreated(Req r) {
        for (JsonObject campaign : match(r, CAMPAIGNS)) {
            if (str(campaign.get("CampaignID")).equals(r.param("campaign"))) {
                return obj("CampaignCreatedDate", when(campaign.get("CampaignCreatedDate")).toLocalDate().toString());
            }
        }
        throw new Fail(404);
    }

    private static List<JsonObject> links(List<JsonObject> clicks, String total) {
        List<JsonObject> rows = new ArrayList<>();
        group(clicks, "Url").forEach((url, of) -> rows.add(obj("Url", url, total, of.size(), "UniqueClicks", distinct(of, "Email").size())));
        return rows;
    }

    private static JsonArray top(List<JsonObject> rows, String field) {
        rows.sort((a, b) -> compare(b.get(field), a.get(field)));
        return list(rows.subList(0, Math.min(5, rows.size())));
    }

    private static JsonElement topOpeningHours(Req r) {
        Map<Integer, List<JsonObject>> byHour = new TreeMap<>();
        for (JsonObject open : match(r, OPENS)) byHour.computeIfAbsent(when(open.get("TrackDate")).getHour(), h -> new ArrayList<>()).add(open);
        List<JsonObject> rows = new ArrayList<>();
        byHour.forEach((h, of) -> rows.add(obj("FromHour", hour(h), "ToHour", hour(h + 1), "Opens", of.size(), "TrackDate", latest(of, "TrackDate").get("TrackDate"))));
        return top(rows, "Opens");
    }

    private static String hour(int h) {
        return (h % 12 == 0 ? 12 : h % 12) + (h % 24 < 12 ? "A" : "P");
    }

    private static JsonElement topSubscribers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        group(match(r, OPENS), "Email").forEach((email, of) -> {
            Set<LocalDate> days = new HashSet<>();
            of.forEach(o -> days.add(when(o.get("TrackDate")).toLocalDate()));
            rows.add(obj("Email", email, "TotalClicks", of.size(), "UniqueClicks", days.size()));
        });
        return top(rows, "TotalClicks");
    }

    private static JsonElement emailsOpened(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        group(match(r, OPENS), "Email").forEach((email, of) -> {
            JsonObject row = copy(latest(of, "TrackDate"));
            row.addProperty("EmailOpenCount", of.size());
            rows.add(row);
        });
        return page(r, OPENS, rows, 50);
    }

    private static JsonElement linksClicked(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        group(match(r, CLICKS), "Url", "Email").forEach((key, of) -> rows.add(latest(of, "TrackDate")));
        return page(r, CLICKS, rows, 50);
    }

    // ---- contacts, interactions, business intelligence, competitors ----

    /** The contact the path names: by e-mail ("|" for none), else by visitor reference. */
    private static boolean person(Req r, JsonElement email, JsonElement visitor) {
        return !"|".equals(r.param("email")) && str(email).equalsIgnoreCase(r.param("email")) || truthy(visitor) && str(visitor).equals(r.param("ref"));
    }

    private static JsonElement contact(Req r) {
        for (JsonObject c : match(r, "GetContact")) if (person(r, c.get("EmailID"), null)) return c;
        return new JsonObject();
    }

    private static List<JsonObject> interactions(Req r) {
        List<JsonObject> rows = where(match(r, ACTIONS), a -> person(r, a.get("_email"), a.get("_visitor")));
        rows.sort((a, b) -> compare(b.get("ActionDateTime"), a.get("ActionDateTime")));
        return rows;
    }

    private static JsonElement employees(Req r) {
        List<JsonObject> orgs = match(r, ORGS);
        if (!orgs.isEmpty() && orgs.get(0).has("_responseCode")) return obj("response_code", orgs.get(0).get("_responseCode"));
        List<JsonObject> inDept = match(r, STAFF, "empLevel"), rows = match(r, STAFF);
        JsonArray levels = new JsonArray(), departments = new JsonArray();
        for (String level : LEVELS) levels.add(obj("EmployeeLevel", level, "LevelEmployeeCount", where(inDept, e -> level.equals(str(e.get("EmpLevel")))).size()));
        distinct(match(r, STAFF, "dept", "empLevel"), "_dept").forEach(departments::add);
        return obj("response_code", 200, "department", departments, "employeeLevelCount", levels,
                "EmployeeProfile", obj("TotalRecCount", match(r, STAFF, "dept", "empLevel", "name", "title").size(), "CID", orgs.isEmpty() ? 0 : orgs.get(0).get("CUId")),
                "employees", page(r, STAFF, rows, 50));
    }

    private static JsonElement primarySite(Req r) {
        for (JsonObject site : match(r, COMPETITORS)) if (truthy(site.get("IsPrimarySite"))) return site.get("CompetitorID");
        return JsonNull.INSTANCE;
    }

    /**
     * The chosen data point's series for the selected competitors (header sltCmptrs) over the last
     * sltDtrange months (header; all when absent), as the JSON text of an object.
     */
    private static JsonElement competitorsGraph(Req r) {
        List<JsonObject> sites = match(r, COMPETITORS);
        LocalDate since = LocalDate.now().minusMonths(r.intParam("sltDtrange", 1200));
        JsonArray series = new JsonArray(), categories = new JsonArray();
        for (JsonObject chart : match(r, CHARTS)) {
            List<JsonObject> site = where(sites, s -> s.get("CompetitorID").equals(chart.get("_competitor")));
            if (site.isEmpty()) continue;
            JsonArray values = new JsonArray();
            categories = new JsonArray();
            for (JsonElement point : chart.getAsJsonArray("ChartData")) {
                LocalDateTime day = when(point.getAsJsonObject().get("Name"));
                if (day != null && day.toLocalDate().isBefore(since)) continue;
                values.add(point.getAsJsonObject().get("Value"));
                categories.add(point.getAsJsonObject().get("Name"));
            }
            series.add(obj("CompetitorID", site.get(0).get("CompetitorID"), "Name", site.get(0).get("CompWebAddress"),
                    "IsPrimarySite", site.get(0).get("IsPrimarySite"), "Data", values));
        }
        return new JsonPrimitive(StubService.render(obj("Title", r.param("chart"), "Categories", categories, "Series", series)).toString());
    }
}
