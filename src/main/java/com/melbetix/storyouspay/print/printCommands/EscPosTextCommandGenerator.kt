/*
 * Builds ESC/POS print commands by having the template render the bill for the given driver and
 * wrapping the resulting array as is.
 */
package com.melbetix.storyouspay.print.printCommands

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade

class EscPosTextCommandGenerator : CommandGenerator<Array<EscPosData?>> {

    override fun createCommand(driver: PrinterDriver, template: TemplateFacade, bill: PrintableBill): PrintCommand<Array<EscPosData?>> {
        // Entries may be null, and the writers count any null entry as a failed command.
        val datas = template.createEscPosData(bill, driver)

        return PrintCommand(datas)
    }

}
