// Stand-in for the engine's sound-material library cloud (not available), part of ModelServer. The
// catalogue is a folder (stubs/modelserver/materials/): the folder is the one menu, each subfolder a
// column, each file in it a material (id "<column>-<file name without extension>"). Answers the menu,
// the columns of the menu, a page (offset, count) of a column's materials and a material's download
// URL, which carries a query (?sha256=...) and serves the file. Unknown menus, columns and materials
// are answered with retCode 2002.
package modelserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MaterialsEndpoints extends CloudEndpoints {
    private static final String PATH = "/v1/audioeditor/materials/";

    private final File root;

    MaterialsEndpoints(HttpServer server, File root) {
        this.root = root;
        json(server, PATH + "menu", this::menu);
        json(server, PATH + "columns", this::columns);
        json(server, PATH + "contents", this::contents);
        json(server, PATH + "download/url", this::downloadUrl);
        raw(server, PATH + "file/", this::file);
    }

    private void menu(HttpExchange exchange, JsonObject request) throws IOException {
        Map<String, String> menu = new HashMap<>();
        menu.put("menuId", root.getName());
        menu.put("menuName", root.getName());
        Map<String, Object> data = new HashMap<>();
        data.put("menuList", root.isDirectory() ? Arrays.asList(menu) : new ArrayList<>());
        ok(exchange, data);
    }

    private void columns(HttpExchange exchange, JsonObject request) throws IOException {
        if (!root.getName().equals(text(request, "materialMenuId"))) {
            envelope(exchange, "2002", "no such menu", null);
            return;
        }
        List<Map<String, Object>> columns = new ArrayList<>();
        for (File column : sorted(root.listFiles(File::isDirectory))) {
            Map<String, Object> item = new HashMap<>();
            item.put("columnId", column.getName());
            item.put("columnName", column.getName());
            columns.add(item);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("columnList", columns);
        ok(exchange, data);
    }

    private void contents(HttpExchange exchange, JsonObject request) throws IOException {
        File column = column(text(request, "columnId"));
        int offset = request.has("offset") ? request.get("offset").getAsInt() : 0;
        int count = request.has("count") ? request.get("count").getAsInt() : 0;
        if (column == null || offset < 0 || count <= 0) {
            envelope(exchange, "2002", "no such column or page", null);
            return;
        }
        List<File> files = sorted(column.listFiles(File::isFile));
        List<Map<String, Object>> page = new ArrayList<>();
        for (File file : files.subList(Math.min(offset, files.size()), Math.min(offset + count, files.size()))) {
            Map<String, Object> item = new HashMap<>();
            item.put("materialId", id(file));
            item.put("materialName", baseName(file));
            item.put("typeId", column.getName());
            item.put("materialSize", file.length());
            page.add(item);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("materialList", page);
        data.put("total", files.size());
        data.put("hasNextPage", offset + count < files.size() ? 1 : 0);
        ok(exchange, data);
    }

    private void downloadUrl(HttpExchange exchange, JsonObject request) throws IOException {
        String id = text(request, "materialsId");
        for (File column : sorted(root.listFiles(File::isDirectory))) {
            for (File file : sorted(column.listFiles(File::isFile))) {
                if (id(file).equals(id)) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("downloadUrl", baseUrl(exchange) + PATH + "file/" + column.getName() + "/" + file.getName()
                        + "?sha256=" + sha256(Files.readAllBytes(file.toPath())));
                    data.put("materialId", id);
                    data.put("typeId", column.getName());
                    ok(exchange, data);
                    return;
                }
            }
        }
        envelope(exchange, "2002", "no such material", null);
    }

    private void file(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring((PATH + "file/").length()).split("/");
        File column = parts.length == 2 ? column(parts[0]) : null;
        File file = column == null || parts[1].startsWith(".") ? null : new File(column, parts[1]);
        sendFile(exchange, file);
    }

    private File column(String name) {
        File column = new File(root, name);
        return name.isEmpty() || name.contains("/") || name.startsWith(".") || !column.isDirectory() ? null : column;
    }

    private static String id(File file) {
        return file.getParentFile().getName() + "-" + baseName(file);
    }

    private static String baseName(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private static List<File> sorted(File[] files) {
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort(null);
        return list;
    }
}
