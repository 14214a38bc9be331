/*
 * Exercises template download, file import, zipped export, export cancelation and their error
 * states for the demo_project ware through MockMvc. Import and export report progress through
 * importState.do and exportState.do under a key the caller chooses. state() reads that progress,
 * and the tests show it is removed once a finished run has been read. fillTemplate builds upload
 * files from the downloaded template and export() builds exportData.do requests. unzip and
 * readSheet turn the replies back into lists of strings for comparison. Rows are added with INSERT
 * or by import under codes starting with IMP, and only the cancel test deletes its rows
 * afterwards.
 */
package com.ixvera.middleware.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvera.component.export.status.ExportStatusAssist;
import com.ixvera.component.query.plugIn.QueryPlugIn;
import com.ixvera.middleware.MvcTestBase;
import com.ixvera.query.query.ui.DataCriterion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 导入导出：模板下载、导入（xls/xlsx/csv）及其状态、导出（xls/csv 压缩包）及其状态、取消导出、出错的情形
 */
public class ImportExportTest extends MvcTestBase {

	/**
	 * Column titles of the template in order; exported sheets use the same order, so code, name
	 * and type sit in columns 0, 1 and 5.
	 */
	private static final String[] HEADER = { "项目编码", "项目名称", "人数", "预算", "开工日期", "项目类型" };
	/**
	 * Adds a row to the demo directory with only ID, code, name, count and type set; the caller
	 * supplies the ID.
	 */
	private static final String INSERT = "INSERT INTO T_DEMO_PROJECT (ID, PROJECT_CODE, PROJECT_NAME, STAFF_COUNT, PROJECT_TYPE, DIR_ID) VALUES (?, ?, ?, ?, ?, 'dir-demo')";

	@Test
	public void templateIsAHeaderOfTheEditableItems() throws Exception {
		assertArrayEquals(HEADER, readSheet(download("xls")).get(0).toArray());
		// The csv template is UTF-8 with a byte-order mark and holds only the header line, ended
		// by CRLF.
		assertEquals("\uFEFF" + String.join(",", HEADER) + "\r\n", new String(download("csv"), StandardCharsets.UTF_8));
	}

	@Test
	public void importSavesTheValidRowsOfAFilledTemplateAndReportsTheInvalidOne() throws Exception {
		// Row 1 gives the type by its name 房建. Row 2 leaves count, budget and date empty and gives
		// the type as the code T02. Row 3, with an over-long name and the count abc, is the one
		// expected to fail.
		String[][] rows = { { "1", "导入一", "12", "1000.5", "2024-03-01", "房建" }, { "2", "导入二", "", "", "", "T02" },
				{ "3", "名称过长名称过长名称过长名称过长名称过长名称过长", "abc", "", "", "" } };
		// Each file type uses its own code prefix and import key, so the three runs never see each
		// other's rows or state.
		for (String type : new String[] { "xls", "xlsx", "csv" }) {
			String prefix = "IMP" + type.toUpperCase() + "-";
			byte[] file = fillTemplate(type, prefix, rows);
			mvc.perform(multipart(CMS + "/saveImportData.do").file(new MockMultipartFile("excelFile", "p." + type, null, file))
					.param("configCode", "demo_project").param("importKey", "imp-" + type));
			JsonNode status = state("/importState.do", "importKey", "imp-" + type);
			assertTrue(type, status.get("importFinished").asBoolean());
			assertEquals(2, status.get("successCount").asInt());
			assertEquals(1, status.get("errorCount").asInt());
			// Errors are numbered by sheet row: the header is row 1, so the third data row is
			// reported as row 4.
			assertTrue(status.get("errorMessages").get(0).asText().startsWith("第4行：[项目名称]"));
			assertTrue(state("/importState.do", "importKey", "imp-" + type).isNull()); // removed once finished
			// The name 房建 is stored as T01 and an empty count as null; the invalid row is absent.
			assertEquals("[{PROJECT_CODE=" + prefix + "1, PROJECT_TYPE=T01, STAFF_COUNT=12}, {PROJECT_CODE=" + prefix + "2, PROJECT_TYPE=T02, STAFF_COUNT=null}]",
					jdbc().queryForList("SELECT PROJECT_CODE, PROJECT_TYPE, STAFF_COUNT FROM T_DEMO_PROJECT WHERE PROJECT_CODE LIKE ? ORDER BY PROJECT_CODE", prefix + "%").toString());
		}
	}

	@Test
	public void exportZipsHoldTheRowsOfTheListWithDictNames() throws Exception {
		// The codes IMPE1 and IMPE2 match the IMPE filter that export() adds by default; the
		// second row has no count.
		jdbc().update(INSERT, "imp-e1", "IMPE1", "导出一", 3, "T01");
		jdbc().update(INSERT, "imp-e2", "IMPE2", "导出二", null, "T02");
		// The list reply is the reference that each export must match row for row, with the type
		// shown by its dictionary name.
		JsonNode list = json(get(CMS + "/dirInfoDataList.do").param("configCode", "demo_project").param("PROJECT_CODE", "IMPE")).get("rows");
		List<String> listed = new ArrayList<String>();
		for (JsonNode row : list) {
			listed.add(row.get("PROJECT_CODE").asText() + "," + row.get("PROJECT_NAME").asText() + "," + row.get("PROJECT_TYPE").asText());
		}
		assertEquals("[IMPE1,导出一,房建, IMPE2,导出二,市政]", listed.toString());

		// unzip also checks that the single entry is named after the directory.
		List<List<String>> sheet = readSheet(unzip(export("xls", null).getResponse().getContentAsByteArray()));
		assertEquals("项目编码", sheet.get(0).get(0));
		List<String> csv = List.of(new String(unzip(export("csv", null).getResponse().getContentAsByteArray()), StandardCharsets.UTF_8).split("\r\n"));
		// One header line plus one line per listed row.
		assertEquals(listed.size() + 1, sheet.size());
		assertEquals(listed.size() + 1, csv.size());
		// Compares columns 0, 1 and 5 (code, name and type, as in HEADER) in both the sheet and
		// the csv.
		for (int i = 0; i < listed.size(); i++) {
			List<String> cells = sheet.get(i + 1);
			assertEquals(listed.get(i), cells.get(0) + "," + cells.get(1) + "," + cells.get(5));
			String[] fields = csv.get(i + 1).split(",");
			assertEquals(listed.get(i), fields[0] + "," + fields[1] + "," + fields[5]);
		}
	}

	@Test
	public void exportStateReportsAFinishedExportOnce() throws Exception {
		// With no params, export() adds the IMPE filter, and the key lets its state be read.
		export("csv", "exp-state");
		JsonNode status = state("/exportState.do", "exportKey", "exp-state");
		assertTrue(status.get("exportFinished").asBoolean());
		// count equals total only when every matched row was written.
		assertEquals(status.get("total").asInt(), status.get("count").asInt());
		// Reading the finished state removes it, so a second read returns null data.
		assertTrue(state("/exportState.do", "exportKey", "exp-state").isNull());
	}

	@Test
	public void cancelStopsARunningExport() throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 0; i < 1500; i++) { // more than one batch of 1000
			rows.add(new Object[] { "imp-k" + i, "IMPK" + i, "取消" + i, i, "T01" });
		}
		// The 1500 IMPK rows are more than one batch, so a cancel during the first batch query
		// leaves count below total.
		jdbc().batchUpdate(INSERT, rows);
		// running is released when the export thread reaches its batch query; canceled is released
		// after the cancel request and lets that query go on.
		CountDownLatch running = new CountDownLatch(1), canceled = new CountDownLatch(1);
		// holds the export in its first batch query, so that the user cancels it while it runs
		registerBean("impPausingPlugIn", (QueryPlugIn) (query, items, searchMap, temp, user) -> query.add(new DataCriterion("PROJECT_CODE", "like", "IMPK", null, null) {
			@Override
			public Object getValue() {
				// The pause happens only while an exp-cancel status exists and only once, since
				// running is at zero after the first pass; later reads of the value go straight
				// through.
				if (ExportStatusAssist.getExistExportStatus("exp-cancel") != null && running.getCount() > 0) {
					running.countDown();
					try {
						canceled.await(30, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				return super.getValue();
			}
		}));
		try {
			// The export runs on its own thread because the test thread must send the cancel while
			// the export is blocked.
			FutureTask<MvcResult> export = new FutureTask<MvcResult>(() -> export("csv", "exp-cancel", "queryPlugin", "impPausingPlugIn"));
			new Thread(export).start();
			// Fails instead of hanging if the export never reaches the criterion within 30
			// seconds.
			assertTrue(running.await(30, TimeUnit.SECONDS));
			mvc.perform(post(CMS + "/cancelExport.do").param("exportKey", "exp-cancel"));
			canceled.countDown();
			assertEquals(0, export.get(30, TimeUnit.SECONDS).getResponse().getContentAsByteArray().length); // no zip
			JsonNode status = state("/exportState.do", "exportKey", "exp-cancel");
			assertTrue(status.get("exportCanceled").asBoolean());
			// The state records the cancel, and fewer rows than total were written.
			assertTrue(status.get("count").asInt() < status.get("total").asInt());
		} finally {
			// Removes the 1500 rows even when an assertion fails, so they do not linger for later
			// tests.
			jdbc().update("DELETE FROM T_DEMO_PROJECT WHERE PROJECT_CODE LIKE ?", "IMPK%");
		}
	}

	@Test
	public void wrongFilesAndUnknownWaresOrTypesEndInTheErrorStatus() throws Exception {
		// Only xls, xlsx and csv are accepted. The failure shows in the import state, not in the
		// upload reply.
		upload("bad-txt", "p.txt", new byte[] { 'a' });
		assertError("/importState.do", "importKey", "bad-txt", "上传的文件必须为xls;xlsx;csv");
		// hasTemp=0 marks an upload made without the template, which is accepted only as xls, so
		// even a well-formed csv ends in error.
		upload("bad-notemp", "p.csv", fillTemplate("csv", "IMPBAD", new String[0][]), "hasTemp", "0");
		assertError("/importState.do", "importKey", "bad-notemp", "无模版上传的文件只支持为xls格式");

		// An unknown ware, an unknown export type and a count condition that is not a number each
		// end in the error state under their own key.
		mvc.perform(get(CMS + "/exportData.do").param("configCode", "nope").param("downType", "xls").param("exportKey", "bad-ware"));
		assertError("/exportState.do", "exportKey", "bad-ware", "找不到编码为[nope]的表单个性化配置信息");
		export("pdf", "bad-type");
		assertError("/exportState.do", "exportKey", "bad-type", "没有定义导出文件类型[pdf]对应的辅助类");
		export("xls", "bad-value", "STAFF_COUNT", "many");
		assertError("/exportState.do", "exportKey", "bad-value", "导出失败：查询条件[人数]的值[many]格式不正确");
	}

	private byte[] download(String fileType) throws Exception {
		// Raw bytes of the demo directory's template in the given file type.
		return mvc.perform(get(CMS + "/downloadModel.do").param("dirInfoId", "dir-demo").param("fileType", fileType))
				.andReturn().getResponse().getContentAsByteArray();
	}

	/** The downloaded template with the rows below its header (the first cell is the code, prefixed). */
	private byte[] fillTemplate(String type, String prefix, String[][] rows) throws Exception {
		byte[] template = download(type);
		// For csv the rows are appended as text after the header, with the prefix joined to the
		// first cell. Cells are not quoted, so they must not contain commas.
		if ("csv".equals(type)) {
			StringBuilder csv = new StringBuilder(new String(template, StandardCharsets.UTF_8));
			for (String[] row : rows) {
				csv.append(prefix).append(String.join(",", row)).append("\r\n");
			}
			return csv.toString().getBytes(StandardCharsets.UTF_8);
		}
		// For xls and xlsx the template is opened with POI and rows are written from row 1. A cell
		// of only digits and dots such as 1000.5 becomes numeric, while 2024-03-01 stays text. An
		// empty string creates no cell, so the import sees an empty value.
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(template))) {
			Sheet sheet = workbook.getSheetAt(0);
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r + 1);
				// The prefixed code is always written as text, even when the rest is digits.
				row.createCell(0).setCellValue(prefix + rows[r][0]);
				for (int c = 1; c < rows[r].length; c++) {
					if (rows[r][c].matches("[0-9.]+")) {
						row.createCell(c).setCellValue(Double.parseDouble(rows[r][c]));
					} else if (!rows[r][c].isEmpty()) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			return out.toByteArray();
		}
	}

	private void upload(String importKey, String fileName, byte[] file, String... params) throws Exception {
		MockHttpServletRequestBuilder request = multipart(CMS + "/saveImportData.do").file(new MockMultipartFile("excelFile", fileName, null, file))
				.param("configCode", "demo_project").param("importKey", importKey);
		// params are name-value pairs read two at a time; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		mvc.perform(request);
	}

	/** exportData.do of the demo ware: the IMPE rows, or as the params say */
	private MvcResult export(String downType, String exportKey, String... params) throws Exception {
		MockHttpServletRequestBuilder request = get(CMS + "/exportData.do").param("configCode", "demo_project").param("downType", downType);
		// A null key sends no exportKey, for exports whose state is never read.
		if (exportKey != null) {
			request.param("exportKey", exportKey);
		}
		// The IMPE filter is added only when no params are given, so callers that pass params set
		// every condition themselves.
		if (params.length == 0) {
			request.param("PROJECT_CODE", "IMPE");
		}
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn();
	}

	private JsonNode state(String action, String keyName, String key) throws Exception {
		// Returns the data node of the state reply; once a finished run has been read, that node
		// is JSON null.
		return json(post(CMS + action).param(keyName, key)).get("data");
	}

	private void assertError(String action, String keyName, String key, String message) throws Exception {
		JsonNode status = state(action, keyName, key);
		assertEquals("error", status.get("state").asText());
		assertEquals(message, status.get("message").asText());
	}

	private static byte[] unzip(byte[] zip) throws Exception {
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// Reads only the first zip entry and checks that its name without the .xls or .csv
			// extension is the directory name.
			assertEquals("项目信息", in.getNextEntry().getName().replaceAll("\\.(xls|csv)$", ""));
			return in.readAllBytes();
		}
	}

	/**
	 * Turns each sheet row into strings up to its last cell; String.valueOf writes the text null
	 * for a missing cell.
	 */
	private static List<List<String>> readSheet(byte[] file) throws Exception {
		List<List<String>> rows = new ArrayList<List<String>>();
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
			for (Row row : workbook.getSheetAt(0)) {
				List<String> cells = new ArrayList<String>();
				for (int c = 0; c < row.getLastCellNum(); c++) {
					cells.add(String.valueOf(row.getCell(c)));
				}
				rows.add(cells);
			}
		}
		return rows;
	}
}
