/*
 * Checks that the lower and upper convertors change the case of every letter while keeping
 * underscores where they are.
 */
package cn.melvovio.tools.db.naming;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NameConvertTest {

    @Test
    void convertsTheCaseOfTheWholeName() {
        INameConvertor lower = new LowerCaseNameConvert();
        INameConvertor upper = new UpperCaseNameConvert();
        assertEquals("user_name", lower.convert("User_NAME"));
        assertEquals("USER_NAME", upper.convert("User_name"));
    }
}
