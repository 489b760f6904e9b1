/*
 * Defines the Maven goal "rpc-gwt", which runs by default in the generate-sources phase and turns
 * the build's configured parameters into an RpcCodeContext that drives GwtRpcGen. Maven injects
 * the parameter fields first, then calls execute. Parameters that can hold several values arrive
 * as single strings, and parseLines splits them into the lists the context expects.
 */
package cn.melvovio.plugin.rpc;

import cn.melvovio.tools.rpc.GwtRpcGen;

import java.util.ArrayList;
import java.util.List;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.nutz.lang.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RPC 代码自动生成插件
 */
@Mojo(name = "rpc-gwt", defaultPhase = LifecyclePhase.GENERATE_SOURCES)
public class RpcGwt extends AbstractMojo {
    private static final Logger log = LoggerFactory.getLogger(RpcGwt.class);
    //指定生成API接口的根目录
    @Parameter(defaultValue = "${project.basedir}/src/main/java", property = "apiLocation", required = true)
    private String apiLocation;

    //-RPC 包含的类名, None-Empty时 只生成包含的类
    @Parameter(defaultValue = "", property = "includes", required = false)
    private String includes;

    //RPC 排除的类名
    @Parameter(defaultValue = "", property = "excludes", required = false)
    private String excludes;

    //包名
    @Parameter(defaultValue = "test", property = "apiPackageName", required = true)
    private String apiPackageName;

    @Parameter(defaultValue = "ApiClient", property = "apiClassName", required = true)
    private String apiClassName;

    @Parameter(defaultValue = "", property = "author", required = true)
    private String author;

    //指定所有接口类所在的路径
    @Parameter(defaultValue = "${project.basedir}/src/main/java", property = "parseLocation", required = true)
    private String parseLocation;

    //指定所有接口类所在的依赖的路径
    @Parameter(defaultValue = "${project.basedir}/src/main/java", property = "parseLibLocation", required = true)
    private String parseLibLocation;

    //指定所有接口类所在的包名
    @Parameter(defaultValue = "", property = "parsePackage", required = true)
    private String parsePackage;

    /**
     * Splits on either ',' or ';', trims each piece and drops pieces that are blank after
     * trimming. For example, " A, ;B ; " yields [A, B]. A blank input returns a new empty list
     * instead of splitting.
     */
    private static List<String> parseLines(String data) {
        if (Strings.isBlank(data)) {
            return new ArrayList<>();
        }
        data = Strings.trim(data);
        String[] items = Strings.split(data, false, ',', ';');
        ArrayList<String> list = new ArrayList<>(30);
        for (String item : items) {
            item = Strings.trim(item);
            if (!Strings.isBlank(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Copies each parameter into a new context and starts generation only after all the fields are
     * set. Each list setter replaces the context's default empty list with the parsed one. A blank
     * parameter still gives an empty list, never null.
     */
    public void execute() throws MojoExecutionException, MojoFailureException {
        RpcCodeContext context = new RpcCodeContext();
        context.setExcludes(parseLines(this.excludes));
        context.setIncludes(parseLines(this.includes));
        context.setApiLocation(this.apiLocation);
        context.setApiPackageName(this.apiPackageName);
        context.setApiClassName(this.apiClassName);
        context.setAuthor(this.author);
        // The singular parseLocation, parseLibLocation and parsePackage parameters can each hold
        // several entries separated by ',' or ';'. Each one becomes the matching plural list on
        // the context.
        context.setParseLocations(parseLines(this.parseLocation));
        context.setParseLibLocations(parseLines(this.parseLibLocation));
        context.setParsePackages(parseLines(this.parsePackage));
        // The generator gets the fully populated context at construction, and run then does the
        // actual code generation.
        GwtRpcGen gen = new GwtRpcGen(context);
        gen.run();
    }
}
