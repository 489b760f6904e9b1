/*
 * Scans configured source directories for Spring controller classes and builds one ApiEntry per
 * mapped public method. run() first sets the global StaticJavaParser symbol resolver from
 * reflection, source-directory and jar type solvers. It then lists the .java files and keeps those
 * whose directory ends with a configured package. parseFile passes a @Controller or
 * @RestController type to processApi, and parseEntry joins the class-level path with each method's
 * path. processUrl applies the context's exclude and include regexes to set validity; only valid
 * entries reach ParameterTools and then writeEntrys.
 */
package cn.melvovio.tools.rpc;

import cn.melvovio.plugin.rpc.RpcCodeContext;
import cn.melvovio.tools.doc.tools.ParameterTools;
import cn.melvovio.tools.rpc.model.ApiEntry;
import cn.melvovio.tools.rpc.model.ExportContext;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.symbolsolver.JavaSymbolSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.CombinedTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.JarTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.JavaParserTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.ReflectionTypeSolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Data;
import org.nutz.json.Json;
import org.nutz.json.JsonFormat;
import org.nutz.lang.Files;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;
import org.nutz.lang.util.Regex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Data
public class GwtRpcGen {
  private final static Logger log = LoggerFactory.getLogger(GwtRpcGen.class);
  private final RpcCodeContext context;


  public GwtRpcGen(RpcCodeContext context) {
    this.context = context;
  }

  /**
   * Turns the file's directory into a dotted path and matches it by suffix.
   * "/src/cn/melvovio/api/Foo.java" gives ".src.cn.melvovio.api", which matches "cn.melvovio.api" but
   * not its subpackages. This is a plain string endsWith, so "melvovio.api" also matches.
   */
  private static boolean fileInPackages(File f, List<String> packages) {
    // Cuts the file name off the end of the absolute path, which leaves the directory with a
    // trailing separator.
    String name = Files.getName(f);
    String filePath = f.getAbsolutePath();
    int index = filePath.lastIndexOf(name);
    if (index >= 0) {
      filePath = filePath.substring(0, index);
    }
    // Drops that trailing separator so the dotted form does not end in a dot.
    if (filePath.endsWith("/") || filePath.endsWith("\\")) {
      filePath = filePath.substring(0, filePath.length() - 1);
    }
    // Each run of slashes or backslashes becomes a single dot, so Windows and Unix paths compare
    // the same way.
    filePath = filePath.replaceAll("[\\\\/]+", ".");
    for (String packageName : packages) {
      if (filePath.endsWith(packageName)) {
        return true;
      }
    }
    return false;
  }

  public void run() {
    // Combines reflection over the running JVM, each source location and every jar under the lib
    // locations, so parsed types can be resolved against both project and library classes.
    CombinedTypeSolver typeSolver = new CombinedTypeSolver();
    typeSolver.add(new ReflectionTypeSolver());
    context.getParseLocations().stream().forEach(l -> {
      log.info("添加解析路径{}",l);
      typeSolver.add(new JavaParserTypeSolver(new File(l)));
    });
    context.getParseLibLocations().stream().forEach(l -> {
      List<File> files = listAllFiles(l, "jar");
      files.stream().forEach(file -> {
        // A jar that cannot be opened is logged and skipped, so it does not abort the scan.
        JarTypeSolver jarSolver = null;
        try {
          log.info("添加解析Jar文件{}",file.getAbsolutePath());
          jarSolver = new JarTypeSolver(file);
        } catch (IOException e) {
          log.warn("添加LIB路径{}", e.getMessage());
        }
        if (jarSolver != null) {
          typeSolver.add(jarSolver);
        }
      });
    });
    JavaSymbolSolver javaSymbolSolver = new JavaSymbolSolver(typeSolver);
    // This is a global setting: every later StaticJavaParser.parse in the JVM, including the one
    // in parseFile, uses this resolver, so it must be set before any file is parsed.
    StaticJavaParser.getConfiguration().setSymbolResolver(javaSymbolSolver);

    List<String> locations = context.getParseLocations();

    // With no locations or no packages there is nothing to scan, so run returns before parsing or
    // printing anything.
    if (Lang.isEmpty(locations)) {
      log.warn("没有配置扫描的路径");
      return;
    }

    List<String> packages = context.getParsePackages();
    if (Lang.isEmpty(packages)) {
      log.warn("没有配置扫描的包名称");
      return;
    }

    List<ApiEntry> entryList = new ArrayList<>();

    List<File> allFiles = new ArrayList<>();
    locations.stream().forEach(l -> {
      List<File> files = listAllFiles(l, "java");
      allFiles.addAll(files);
    });
    // Filtering looks only at directory names, not at the package declarations inside the files.
    List<File> packageFiles = allFiles.stream().filter(f -> fileInPackages(f, packages)).collect(Collectors.toList());

    List<String> filePaths=packageFiles.stream().map(f-> f.getAbsolutePath()).collect(Collectors.toList());
    log.info("即将分析"+ filePaths.size()+"个下列文件\r\n");
    log.info("搜索文件列表\r{}", Json.toJson(filePaths, JsonFormat.forLook()));
    log.info("不会输出下列路径的接口:\r\n{}", Json.toJson(context.getExcludes()));
    log.info("输出下列路径的接口:\r\n{}", Json.toJson(context.getIncludes()));
    // Entries from all files collect into one list, in file order.
    for (File f : packageFiles) {
      List<ApiEntry> fileEntries = parseFile(f);
      if (Lang.isNotEmpty(fileEntries)) {
        entryList.addAll(fileEntries);
      }
    }

    writeEntrys(entryList);
  }

  /**
   * Prints each entry as name=====>url, for example listUsers=====>api/users, and then calls
   * ExportContext.print().
   */
  private void writeEntrys(List<ApiEntry> entryList) {
    entryList.stream().forEach(entry-> {
      System.out.println(entry.getName()+"=====>" + entry.getUrl());
      entry.getReturnParameter().toString();
    });
    ExportContext.print();
  }

  /**
   * Collects files with the given suffix, such as "java" or "jar", from each directory that
   * Files.scanDirs yields for the root; a null listing for a directory is skipped.
   */
  private List<File> listAllFiles(String filePath, String suffix) {
    File[] dirs = Files.scanDirs(new File(filePath));
    List<File> list = new ArrayList<>();
    for (File d : dirs) {
      File[] lsFile = Files.files(d, suffix);
      if (lsFile != null) {
        for (int i = 0; i < lsFile.length; i++) {
          list.add(lsFile[i]);
        }
      }
    }
    return list;
  }

  /**
   * 处理文件
   * 
   * @param file
   * @return
   */
  private List<ApiEntry> parseFile(File file) {
    try {
      // Parse failures other than a missing file are not caught here, so they propagate to run()
      // and end the scan.
      CompilationUnit unit = StaticJavaParser.parse(file);

      NodeList<TypeDeclaration<?>> types = unit.getTypes();
      // Only the first top-level type is examined: every branch of the loop body returns, so later
      // types in the same file are never visited.
      for (int i = 0; i < types.size(); i++) {
        TypeDeclaration<?> typeDeclaration = types.get(i);
        Optional<AnnotationExpr> controller = typeDeclaration.getAnnotationByClass(Controller.class);
        Optional<AnnotationExpr> restController = typeDeclaration.getAnnotationByClass(RestController.class);
        // @Controller is checked before @RestController, and the boolean passed on records which
        // one matched.
        if (controller.isPresent()) {
          return processController(false, typeDeclaration);
        } else if (restController.isPresent()) {
          return processController(true, typeDeclaration);
        } else {
          log.warn("{} is not a controller", typeDeclaration.getName());
        }
        return new ArrayList<>();
      }

    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
    // Reached only when the file declares no types.
    return new ArrayList<>();
  }

  /**
   * 处理Controller
   * 
   * @param restController
   * @param typeDeclaration
   */
  private List<ApiEntry> processController(boolean restController, TypeDeclaration<?> typeDeclaration) {
    log.info("处理控制器 {}", typeDeclaration.getName());
    // Without a class-level @RequestMapping the Optional is empty, so processApi uses no path
    // prefix.
    Optional<AnnotationExpr> requestMapping = typeDeclaration.getAnnotationByClass(RequestMapping.class);
    return processApi(restController, typeDeclaration, requestMapping);

  }

  private List<ApiEntry> processApi(boolean restController, TypeDeclaration<?> typeDeclaration,
                                    Optional<AnnotationExpr> requestMapping) {

    String leadPath = "";
    if (requestMapping.isPresent()) {
      List<String> paths = annoKeyListValue(requestMapping.get(), "", "value", "path");
      // Only the first class-level path is used: with @RequestMapping({"a","b"}) every method is
      // prefixed with "a".
      leadPath = paths.size() > 0 ? paths.get(0) : "";
    }
    log.info("URL parser {}  {} ", typeDeclaration.getNameAsString(), leadPath);
    String finalLeadPath = leadPath;
    // Methods are filtered twice: isApi keeps public mapped methods, and the final filter drops
    // the entries that processUrl marked invalid.
    List<ApiEntry> entries = typeDeclaration.getMethods().stream()
      .filter(md -> isApi(md))
      .map(md -> {
        return parseEntry(restController, finalLeadPath, md);
      }).filter(e -> e.getIsValid())
      .collect(Collectors.toList());

    return entries;
  }

  /**
   * 判断函数是否有效
   * 
   * @return
   */
  private Boolean isApi(MethodDeclaration md) {
    // A method that is not public is skipped even when it is annotated.
    if (!md.isPublic()) {
      return false;
    }
    Optional<AnnotationExpr> req = md.getAnnotationByClass(RequestMapping.class);
    Optional<AnnotationExpr> get = md.getAnnotationByClass(GetMapping.class);
    Optional<AnnotationExpr> post = md.getAnnotationByClass(PostMapping.class);

    // Only these three annotations count; any other mapping annotation leaves the method out.
    return req.isPresent() || get.isPresent() || post.isPresent();
  }

  /**
   * Fills entry from one mapping annotation and sets whether it is valid; an absent annotation
   * leaves entry untouched. parseEntry calls this on the same entry for each annotation, so HTTP
   * methods add up while name, url and validity come from the last annotation present.
   */
  private void processUrl(MethodDeclaration md,
                          String leadPath,
                          ApiEntry entry,
                          Optional<AnnotationExpr> mapping, List<String> methodNames) {
    mapping.ifPresent(annotation -> {
      List<String> paths = annoKeyListValue(annotation, "value", "path");
      // HTTP methods are recorded before the path check, so they are added even when the entry
      // ends up invalid.
      if (Lang.isNotEmpty(methodNames)) {
        entry.getMethods().addAll(methodNames);
      }
      entry.setName(md.getNameAsString());

      // A mapping with no value or path, such as a bare @GetMapping, makes the entry invalid; with
      // several paths only the first is used.
      if (paths.size() > 0) {
        entry.setUrl(concatPath(leadPath, paths.get(0)));
      } else {
        log.warn("{} is not config path", md.toString());
        entry.setIsValid(false);
        return;
      }

      // 应用排除函数
      if (Lang.isNotEmpty(context.getExcludes())) {
        for (String exclude : context.getExcludes()) {
          if (Regex.match(exclude, entry.getUrl())) {
            log.warn("用户配置 忽略路径{}", entry.getUrl());
            entry.setIsValid(false);
            return;
          }
        }
      }

      // 应用包含模式
      if (Lang.isNotEmpty(context.getIncludes())) {
        for (String include : context.getIncludes()) {
          if (Regex.match(include, entry.getUrl())) {
            entry.setIsValid(true);
            return;
          }
        }
        log.warn("url {} 不再 include配置中", entry.getUrl());
        entry.setIsValid(false);
      } else {
        entry.setIsValid(true);
      }
    });
  }

  /**
   * Example: "api" and "//users" give "api/users". A blank leadPath returns path untouched, without
   * trimming.
   */
  private String concatPath(String leadPath, String path) {
    if (Strings.isBlank(leadPath)) {
      return path;
    }
    String prefix = Strings.trim(leadPath);
    // A prefix gets one slash only if it lacks one, and a prefix that already ends in several
    // slashes keeps them all.
    if (!prefix.endsWith("/")) {
      prefix = prefix + "/";
    }
    String relativePath = Strings.trim(path);
    while (relativePath.startsWith("/")) {
      relativePath = relativePath.substring(1);
    }
    return prefix + relativePath;
  }

  private List<String> annoKeyListValue(AnnotationExpr anno, String... keys) {
    if (anno == null || Lang.isEmpty(keys)) {
      return new ArrayList<>();
    }
    List<Node> childNodes = anno.getChildNodes();
    List<String> values = new ArrayList<>();
    // A single-member annotation such as @GetMapping("/x") holds only its value member.
    if (anno.isSingleMemberAnnotationExpr() && Lang.contains(Lang.array(keys), "value")) {
      addValues(anno.asSingleMemberAnnotationExpr().getMemberValue(), values);
    }
    // A normal annotation's MemberValuePairs are among its child nodes; other children, such as
    // the annotation's name, are ignored.
    for (Node n : childNodes) {
      if (n instanceof MemberValuePair) {
        MemberValuePair pair = (MemberValuePair) n;
        String key = pair.getNameAsString();
        if (Lang.contains(Lang.array(keys), key)) {
          addValues(pair.getValue(), values);
        }
      }
    }
    return values;
  }

  /**
   * Only three expression shapes produce values. A string literal gives its text, an array
   * initializer gives its string-literal elements, and a field access such as RequestMethod.GET
   * gives just the field name "GET". Any other expression, such as a bare constant name or a
   * concatenation, adds nothing.
   */
  private void addValues(Expression exp, List<String> values) {
    exp.ifStringLiteralExpr(t -> {
      values.add(t.asString());
    });
    exp.ifArrayInitializerExpr(t -> {
      extractList(t, values);
    });
    exp.ifFieldAccessExpr(t -> {
      values.add(t.getNameAsString());
    });

    log.info(exp.getClass().getName());
  }

  private void extractList(ArrayInitializerExpr array, List<String> values) {
    NodeList<Expression> elements = array.getValues();
    // Elements that are not string literals are dropped, so {RequestMethod.GET,
    // RequestMethod.POST} gives an empty list.
    for (int i = 0; i < elements.size(); i++) {
      Expression expression = elements.get(i);
      expression.ifStringLiteralExpr(literal -> {
        values.add(literal.asString());
      });
    }
  }

  private ApiEntry parseEntry(boolean isRestController, String leadPath, MethodDeclaration md) {
    ApiEntry entry = new ApiEntry();

    Optional<AnnotationExpr> req = md.getAnnotationByClass(RequestMapping.class);
    Optional<AnnotationExpr> get = md.getAnnotationByClass(GetMapping.class);
    Optional<AnnotationExpr> post = md.getAnnotationByClass(PostMapping.class);

    // These run in a fixed order on one entry: a method with @GetMapping("/a") and
    // @PostMapping("/b") ends with methods [GET, POST] and the url built from "/b".
    processUrl(md, leadPath, entry, get, Lang.list("GET"));
    processUrl(md, leadPath, entry, post, Lang.list("POST"));

    if (req.isPresent()) {
      List<String> methods = annoKeyListValue(req.get(), "method");
      // An empty list also comes from a method array made only of constants, since extractList
      // keeps only literals; both cases fall back to GET.
      if (methods.size() == 0) {
        // default is get
        processUrl(md, leadPath, entry, req, Lang.list("GET"));
      } else {
        processUrl(md, leadPath, entry, req, methods);
      }
    }

    // Invalid entries skip parameter processing and are later dropped by processApi's filter.
    if (!entry.getIsValid()) {
      return entry;
    }

    ParameterTools.processOutputParameter(entry, md);
    ParameterTools.processInputParameter(entry, md);

    return entry;
  }

}
